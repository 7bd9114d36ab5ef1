/*
 * Stand-in for libmegjb, the native library of a billing SDK that can't be had. CmgameApplication
 * loads it at start; the game calls none of its functions, so it is empty.
 */
