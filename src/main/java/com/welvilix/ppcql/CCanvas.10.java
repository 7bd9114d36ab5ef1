package com.welvilix.ppcql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.meteoroid.core123.DeviceManager;

public class CCanvas extends Canvas implements Runnable {
    public static short SCREEN_W = 320;
    public static short SCREEN_H = 480;

    public static String RMS_NAME = "SET_PAO"; // 存档

    public static byte FONT_WIDTH = 0;
    public static byte gameStatus = 3;
    public static int MEARUE = 90;
    public static int LEVEL = 1;
    public static int SRC_LEVEL = 1;
    public static int INTEGRAL = 0;
    public static int YAO_INTEGRAL = 3000;
    public static byte ADD_TYPE = 0;
    public static byte PAO_TYPE = 3;
    public static int ADDTIME = 12000, CURTIME = 0;
    public static int wVol = 0;
    public static Image okImage = null;
    public static byte drawLineType = 1;
    public static short maxTime, alpha;
    public static Image musicImg0 = null, musicImg1 = null;
    public static boolean isMusic = true;
    public static byte setMusicType = 0; // 0.背景音乐 1.物体音乐
    public static Music backMusic = new Music();
    public static byte musicIndex = 0;

    public Image[] Imgloadxl;
    public String saveTime = "";
    public boolean isSave = false;
    public Pao endPao = null, nextPao = null;
    public ArrayList paos = new ArrayList();
    public Image selImg;
    public boolean isTitle;
    public int loadNum;
    public byte xlNum;
    public Image loadImg0, loadImg1, loadImg2, loadImg3;

    public void DrawLoadBar(Graphics g, int nownum, int Maxnum) {
        int ims_y;
        int per;

        ims_y = 100;

        if (loadImg0 == null) {
            loadImg0 = createImage("/l0");
        }
        if (Imgloadxl == null) {

            Imgloadxl = new Image[4];
            for (int i = 0; i < Imgloadxl.length; i++) {
                Imgloadxl[i] = createImage("/Imgloadxl" + i);
            }
        }
        if (loadImg1 == null) {
            loadImg1 = createImage("/l1");
            loadImg2 = createImage("/l2");
            loadImg3 = createImage("/l3");
        }
        int loadW = loadImg2.getWidth();
        // Integer division happens first, so the bar can stop short of full. For example, loadW
        // 300 and Maxnum 7 give 42 per step, so step 6 reaches 294, not 300. A Maxnum of 0 throws
        // ArithmeticException.
        int measure = loadW / Maxnum * (nownum + 1);
        if (measure > loadW) {
            measure = loadW;
        }
        g.setColor(0x181818);
        g.fillRect(0, 0, SCREEN_W, SCREEN_H);

        g.setColor(0xffffff);
        drawImage(g, loadImg0, 0, 0, 0);

        // Cycles through the four Imgloadxl images, one per call, and follows the bar's front
        // edge.
        drawImage(g, Imgloadxl[xlNum], measure - 10, 305, 0);
        xlNum++;
        if (xlNum > 3) {
            xlNum = 0;

        }
        drawImage(g, loadImg1, 10, 355, 0);
        drawRegion(g, loadImg2, 0, 0, measure, 25, 0, 10, 355, 0);
        // For example, measure 294 out of 300 shows 98%.
        per = measure * 100 / loadW;
        String str = per + "%";
        drawRString(g, str, (SCREEN_W >> 1) - 10, SCREEN_H + ims_y - 180, 16776960,
                13406003);
        // Holds each loading frame for about 20 ms.
        waitAnyTime(20);
    }


    /* 过长时间 */
    public static void waitAnyTime(long time) {
        // Busy-waits on the calling thread rather than sleeping. It only yields between checks.
        time += System.currentTimeMillis();
        while (time > System.currentTimeMillis())
            Thread.yield();
    }

    /* 截图 */
    public static boolean Screenshots(Graphics g, int state, int x, int y, int w, int h, int over, int divTime, int span) // 截图
    {
        // Holds one 20-row strip of black pixels. The strip is drawn down the area in steps of 20
        // rows, so when h is not a multiple of 20 the last strip runs up to 19 rows past y + h.
        int[] rgbOut = new int[w * 20];
        // maxTime 0 marks the start of a fade. State 1 starts opaque and fades out; state 0 starts
        // clear and fades in.
        if (maxTime == 0) {
            if (state == 1) {
                alpha = 255;
            } else if (state == 0) {
                alpha = 0;
            }
        }
        // Only the low 8 bits of alpha reach the alpha byte, so a value outside 0..255 wraps.
        int alp = alpha << 24;
        for (int i = 0; i < rgbOut.length; i++) {
            rgbOut[i] = alp;
        }
        for (int i = 0; i < h; i += 20) {
            g.drawRGB(rgbOut, 0, w, x, y + i, w, 20, true);
        }
        // Returns true once the summed span reaches divTime, and resets the timer for the next
        // fade. For example, span 15 and divTime 255 take 17 calls.
        maxTime += span;
        if (maxTime >= divTime) // 截完图 。。
        {
            maxTime = 0;
            return true;
        } else if (state == 1) {
            alpha -= over;
        } else if (state == 0) {
            alpha += over;
        }
        return false;
    }

    /* 存储记录 */
    public void SaveRecord(int stIndex) {
        try {
            RecordStore record = RecordStore.openRecordStore(RMS_NAME, true);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            isSave = true;
            dos.writeBoolean(isSave);
            dos.writeUTF(saveTime);
            // LEVEL is stored as a single byte, and readByte gives it back signed. Values above
            // 127 come back negative.
            dos.writeByte(LEVEL);
            SRC_LEVEL = LEVEL;
            int psize = paos.getSize();
            dos.writeShort(psize);
            for (int i = 0; i < psize; i++) {
                Pao pao = (Pao) paos.getElement(i);
                dos.writeByte(pao.type);
                dos.writeShort(pao.x);
                dos.writeShort(pao.y);
            }
            dos.writeByte(drawLineType);
            dos.writeShort(MEARUE);
            dos.writeByte(endPao.type);
            dos.writeByte(nextPao.type);
            dos.writeInt(INTEGRAL);
            dos.writeInt(YAO_INTEGRAL);
            dos.writeInt(ADDTIME);
            dos.writeInt(CURTIME);
            dos.writeByte(ADD_TYPE);
            dos.writeByte(PAO_TYPE);
            byte[] buf = os.toByteArray();
            // RMS record ids start at 1. addRecord takes the next free id, which is stIndex only
            // when the store already holds exactly stIndex - 1 records.
            if (record.getNumRecords() < stIndex) {
                record.addRecord(buf, 0, buf.length);
            } else {
                record.setRecord(stIndex, buf, 0, buf.length);
            }
            dos.close();
            os.close();
            record.closeRecordStore();
        }
        catch (Exception e) {
            System.out.println("SaveRecordErr");
        }
    }

    /* 读取记录 */
    public void LoadRecord(int stIndex) {
        try {
            RecordStore record = RecordStore.openRecordStore(RMS_NAME, true);
            // An empty store is left untouched. A missing stIndex throws, and the error is caught
            // here. Any fields read before the throw stay overwritten.
            if (record.getNumRecords() > 0) {
                byte[] buf = record.getRecord(stIndex);
                ByteArrayInputStream is = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(is);
                isSave = dis.readBoolean();
                saveTime = dis.readUTF();
                LEVEL = dis.readByte();
                int psize = dis.readShort();
                paos.removeAllElements();
                for (int i = 0; i < psize; i++) {
                    Pao pao = new Pao();
                    pao.type = dis.readByte();
                    pao.x = dis.readShort();
                    pao.y = dis.readShort();
                    paos.addElement(pao);
                }
                drawLineType = dis.readByte();
                MEARUE = dis.readShort();
                endPao.type = dis.readByte();
                nextPao.type = dis.readByte();
                INTEGRAL = dis.readInt();
                YAO_INTEGRAL = dis.readInt();
                ADDTIME = dis.readInt();
                CURTIME = dis.readInt();
                ADD_TYPE = dis.readByte();
                PAO_TYPE = dis.readByte();
                dis.close();
                is.close();
            } else {
                System.out.println("Load Null");
            }
            record.closeRecordStore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 设置声音 */
    public void drawSetMusic(Graphics g) {
        if (musicImg0 == null) {
            musicImg0 = createImage("/music0");
            musicImg1 = createImage("/music1");
            loadImg0 = createImage("/l0");
            okImage = createImage("/ok");
            if (selImg == null) {
                selImg = createImage("/sel");
            }
        }

        drawImage(g, loadImg0, 0, 0, 0);

        int curY = SCREEN_H >> 1;
        // Centres the volume bar horizontally.
        int curX = SCREEN_W - musicImg0.getWidth() >> 1;

        CCanvas.drawRegion(g, selImg, 0, 0, selImg.getWidth(), selImg.getHeight(),
                2, curX - selImg.getWidth() - 20, curY + musicImg0.getHeight() / 2, 0);
        CCanvas.drawImage(g, selImg, musicImg0.getWidth() + curX + 20, musicImg0.getHeight() / 2 + curY, 0);

        g.drawImage(musicImg0, curX, curY + 5, 0);
        g.setColor(0x00ff00);
        // vol moves in steps of 20 between 0 and 100, giving 0..5 segments. Below full, the bar is
        // cropped to 9 * steps + 39 pixels wide; for example, vol 60 gives 66.
        int musicW = backMusic.vol / 20;
        if (musicW == 5) {
            CCanvas.drawImage(g, musicImg1, curX, curY + 5, 0);
        } else {
            CCanvas.drawRegion(g, musicImg1, 0, 0, 9 * musicW + 39, 43, 0, curX, curY + 5, 0);
        }

        int currentY = curY + 70;
        // Centres the text on the assumption of 13 characters, each FONT_WIDTH wide.
        drawRString(g, "请触摸左右箭头调节音量大小", (SCREEN_W - FONT_WIDTH * 13) / 2, currentY,
                16776960, 13406003);

        if (gameStatus == 1) {
            drawOkImage(true);
        }

        // Keys -6 and 8 leave this screen. They drop the music images and return to the title
        // through gameStatus 2.
        if (isKeyPrCode(-6) || isKeyPrCode(8)) {
            musicImg0 = null;
            musicImg1 = null;
            removeImage("/music0");
            removeImage("/music1");
            loadNum = 0;
            isTitle = true;
            gameStatus = 2;
            System.gc();
            waitAnyTime(10);
        } else {
            updataMusicVol();
        }

        // Clears the key so one press is handled only once.
        clearKeyCode();
    }

    /* 更新音量调节 */
    public void updataMusicVol() {
        // Keys 1 and 6 switch between adjusting background volume and wVol.
        if (isKeyPrCode(1) || isKeyPrCode(6)) {
            if (setMusicType == 0) {
                setMusicType = 1;
            } else if (setMusicType == 1) {
                setMusicType = 0;
            }
        } else if (isKeyPrCode(2)) { // 调小音量
            if (setMusicType == 0) {
                backMusic.vol -= 20;
                if (backMusic.vol < 0) {
                    backMusic.vol = 0;
                }
                backMusic.setMusicVol();
                // Background music stops once its volume reaches 0.
                if (backMusic.vol <= 0 && backMusic.bass_playing) {
                    isMusic = false;
                    backMusic.bass_stop(); // 关闭音乐
                }
            } else if (setMusicType == 1) {
                wVol -= 20;
                if (wVol < 0) {
                    wVol = 0;
                }
            }
        } else if (isKeyPrCode(5)) // 调大音量
        {
            if (setMusicType == 0) {
                backMusic.vol += 20;
                if (backMusic.vol > 100) {
                    backMusic.vol = 100;
                }
                backMusic.setMusicVol();
                // Raising the volume from 0 restarts music: track 0 in states 1 and 3, track 1 in
                // state 4. In any other state it stays silent even though isMusic becomes true.
                if (backMusic.vol > 0 && !backMusic.bass_playing) {
                    isMusic = true;
                    backMusic.bass_fixFlashBug();
                    if (gameStatus == 1 || gameStatus == 3) {
                        musicIndex = 0;
                        backMusic.bass_play(musicIndex);
                    } else if (gameStatus == 4) {
                        musicIndex = (byte) 1;
                        backMusic.bass_play(musicIndex);
                    }
                }
            } else if (setMusicType == 1) {
                wVol += 20;
                if (wVol > 100) {
                    wVol = 100;
                }
            }
        }
    }

    /**
     * Draws a white outline at four 1-pixel offsets, then the black text on top. The order keeps
     * the text over its outline.
     */
    private static void fontSide(String s, int x, int y, int anchor,
                                 Graphics g) {
        g.setColor(0xffffff);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(0, 0, 0);
        g.drawString(s, x, y, anchor);
    }

    /**
     * File layout: dataType (1 means coordinates are bytes, 2 means shorts), flag0 (1 attack box,
     * 2 collision box, 3 both), then flag1. Then the module table, then frames, then actions.
     */
    public void LoadAnimation(Anim ani, String path) {

        if (ani.imagePath != null) {
            ani.images = new Image[ani.imagePath.length];
            for (int i = 0; i < ani.imagePath.length; i++) {
                ani.images[i] = createImage2(ani.imagePath[i]);
            }
        }

        DataInputStream in = null;
        try {

            in = new DataInputStream(DeviceManager.device.getResourceAsStream("/" + path));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            ani.dataType = in.readByte();

            ani.flag0 = in.readByte();
            ani.flag1 = in.readByte();

            short size = (short) in.readShort();
            // Each module takes 5 entries: x, y, width, height and image index.
            ani.mod = new short[size * 5];
            for (int i = 0; i < ani.mod.length; i += 5) {

                ani.mod[i] = (short) in.readShort();
                ani.mod[i + 1] = (short) in.readShort();

                if (ani.dataType == 1) {
                    ani.mod[i + 2] = in.readByte();
                    ani.mod[i + 3] = in.readByte();
                } else if (ani.dataType == 2) {
                    ani.mod[i + 2] = (short) in.readShort();
                    ani.mod[i + 3] = (short) in.readShort();
                }

                ani.mod[i + 4] = in.readByte();
            }
            // The frame count is a signed byte, so a file can hold up to 127 frames.
            size = (byte) in.readByte();

            ani.fra = new short[size][];

            System.out.println("dbg_fra:" + ani.fra.length);

            System.out.println("dbg_flag0:" + ani.flag0);
            switch (ani.flag0) {
                case 1:

                    ani.attBox = new short[size][];
                    ani.aBoxL = new short[size][];

                    break;
                case 2:

                    ani.colBox = new short[size][];
                    ani.cBoxL = new short[size][];
                    break;
                case 3:

                    ani.attBox = new short[size][];
                    ani.colBox = new short[size][];
                    ani.aBoxL = new short[size][];
                    ani.cBoxL = new short[size][];
                    break;
                default:
                    break;
            }

            short num;
            for (int i = 0; i < size; i++)
            {

                switch (ani.flag0) {
                    case 1:

                        ani.attBox[i] = new short[4];
                        ani.aBoxL[i] = new short[4];

                        for (int n = 0; n < 4; n++) {
                            if (ani.dataType == 1) {
                                ani.attBox[i][n] = in.readByte();
                            } else if (ani.dataType == 2) {
                                ani.attBox[i][n] = (short) in.readShort();
                            }
                        }
                        break;
                    case 2:

                        ani.colBox[i] = new short[4];
                        ani.cBoxL[i] = new short[4];

                        for (int n = 0; n < 4; n++) {
                            if (ani.dataType == 1) {
                                ani.colBox[i][n] = in.readByte();
                            } else if (ani.dataType == 2) {
                                ani.colBox[i][n] = (short) in.readShort();
                            }
                        }
                        break;
                    case 3:

                        ani.attBox[i] = new short[4];
                        ani.aBoxL[i] = new short[4];

                        for (int n = 0; n < 4; n++) {
                            if (ani.dataType == 1) {
                                ani.attBox[i][n] = in.readByte();
                            } else if (ani.dataType == 2) {
                                ani.attBox[i][n] = (short) in.readShort();
                                System.out.println("dbg_ani.attBox[i][n]:"
                                        + ani.attBox[i][n]);
                            }
                        }
                        ani.colBox[i] = new short[4];
                        ani.cBoxL[i] = new short[4];

                        for (int n = 0; n < 4; n++) {
                            if (ani.dataType == 1) {
                                ani.colBox[i][n] = in.readByte();
                            } else if (ani.dataType == 2) {
                                ani.colBox[i][n] = (short) in.readShort();
                                System.out.println("dbg_ani.colBox[i][n]:"
                                        + ani.colBox[i][n]);
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Each frame part takes 4 entries: x, y, transform code and module index.
                num = in.readByte();
                ani.fra[i] = new short[num * 4];
                System.out.println("dbg_num:" + num);

                for (int n = 0; n < ani.fra[i].length; n += 4) {

                    if (ani.dataType == 1) {
                        ani.fra[i][n] = in.readByte();
                        ani.fra[i][n + 1] = in.readByte();
                    } else if (ani.dataType == 2) {
                        ani.fra[i][n] = (short) in.readShort();
                        ani.fra[i][n + 1] = (short) in.readShort();
                    }
                    ani.fra[i][n + 2] = in.readByte();
                    ani.fra[i][n + 3] = (short) in.readShort();
                    System.out.println("k_ani.fra:" + ani.fra[i][n]);
                }
            }
            // Must run after every frame's boxes are read, because it mirrors them.
            initBoxL(ani);
            size = in.readByte();
            System.out.println("k_ani.size:" + size);

            // Each action is a list of (delay, frame index) pairs.
            ani.act = new short[size][];
            for (int i = 0; i < size; i++) {

                byte b = in.readByte();
                ani.act[i] = new short[b * 2];

                for (int n = 0; n < ani.act[i].length; n += 2) {

                    ani.act[i][n] = in.readByte();
                    ani.act[i][n + 1] = in.readByte();

                    System.out.println("k_ani.act:" + ani.act[i][n + 1]);

                }
            }
            in.close();
        } catch (IOException e) {
        }
    }

    /**
     * Builds the horizontally mirrored box for each frame. The new left edge is minus the old
     * right edge and the other way round, and index 1 and 3 are copied. For example, {-10, -40, 6,
     * 0} becomes {-6, -40, 10, 0}.
     */
    public static void initBoxL(Anim ani) {
        if (ani.aBoxL != null)
            for (int i = 0; i < ani.aBoxL.length; i++) {

                for (int j = 0; j < ani.aBoxL[i].length; j++) {
                    System.out.println("k________" + ani.aBoxL[i].length);
                    if (j == 0 || j == 2) {
                        if (j == 0) {

                            ani.aBoxL[i][0] = (short) -ani.attBox[i][2];

                        } else {

                            ani.aBoxL[i][2] = (short) -ani.attBox[i][0];

                        }
                    } else {

                        ani.aBoxL[i][j] = ani.attBox[i][j];
                    }

                }
            }
        if (ani.cBoxL != null) {
            for (int i = 0; i < ani.cBoxL.length; i++) {

                for (int j = 0; j < ani.cBoxL[i].length; j++) {
                    if (j == 0 || j == 2) {
                        if (j == 0) {
                            ani.cBoxL[i][0] = (short) -ani.colBox[i][2];
                        } else {
                            ani.cBoxL[i][2] = (short) -ani.colBox[i][0];
                        }
                    } else {

                        ani.cBoxL[i][j] = ani.colBox[i][j];
                    }

                }
            }
        }

    }

    /**
     * 创建图片
     *
     * @param fileName
     * @return
     */
    public static Image createImage2(String fileName) {
        // Adds the leading slash itself. Returns null if the image cannot be loaded.
        Image image = null;
        try {
            image = Image.createImage("/" + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public void drawAction2(Graphics g, Sprite1 sc, boolean isAni, int x,
                            int y, int Anchor) {
        boolean rever = false, turn = false;
        if (sc.tranType == 0) {
            rever = false;
            turn = false;
        } else if (sc.tranType == 1) {
            rever = true;
        } else if (sc.tranType == 2) {
            turn = true;
        }
        short l = (short) (sc.ani.act[sc.state].length / 2);

        if (sc.state < sc.ani.act.length) {
            if (sc.frameIndex < l) {

                // Each action step is a (delay, frame) pair, so step n sits at n*2.
                sc.delay = (byte) sc.ani.act[sc.state][sc.frameIndex << 1];

                drawFrame(g, sc.ani,

                        sc.ani.act[sc.state][(sc.frameIndex << 1) + 1], x, y,
                        rever, turn, Anchor);
                // With delayID starting at 1, a step stays for delay calls before advancing.
                // Delays of 0 or 1 advance on every call. When isAni is false the step never
                // advances.
                if (sc.delayID < sc.delay) {
                    sc.delayID++;
                } else {
                    sc.delayID = 1;

                    if (isAni) {
                        sc.frameIndex++;
                    }
                }

            }

        }

        // When the index reaches the last step, the action is marked over and rewound to step 0.
        // Nothing here clears isActionOver again.
        if (sc.frameIndex == l - 1) {
            sc.isActionOver = true;
            sc.frameIndex = 0;

            if (sc.isActionOver && sc.id == 1 && sc.state != 4) {
                short state = sc.state;
            }
        }

    }

    /**
     * @param rever  水平翻转
     * @param turn   垂直翻转
     */
    public void drawFrame(Graphics g, Anim ani, short index,
                          int x, int y, boolean rever, boolean turn, int Anchor) {
        short[] mod = ani.mod;

        short[] fra = ani.fra[index];
        short x0, y0;
        byte trans;

        for (int i = 0; i < fra.length; i += 4) {
            // fra[i + 3] is a module number, and each module takes 5 entries in mod.
            short mi = (short) (fra[i + 3] * 5);
            trans = (byte) fra[i + 2];
            x0 = fra[i];
            y0 = fra[i + 1];
            // Horizontal flip takes precedence when both flags are set.
            if (rever) {

                if (trans == 0) {
                    trans = 2;
                } else if (trans == 1) {
                    trans = 0;
                } else if (trans == 2) {
                    trans = 1;
                } else if (trans == 3) {
                    trans = 3;
                }
                // Mirrors the part around the anchor. A part at x0 4 and width 10 covers 4..14,
                // and it lands at -14..-4.
                x0 = (short) -(mod[mi + 2] + x0);
            } else if (turn) {
                if (trans == 0) {
                    trans = 1;
                } else if (trans == 1) {
                    trans = 0;
                } else if (trans == 2) {
                    trans = 3;
                } else if (trans == 3) {
                    trans = 2;
                }
                y0 = (short) -(mod[mi + 3] + y0);
            }
            // A part is drawn only if some of it can be on screen. Its far edge must be at or past
            // 0, and its near edge must be before SCREEN_W or SCREEN_H.
            if (x + x0 + mod[mi + 2] >= 0 && y + y0 + mod[mi + 3] >= 0) {
                if (x + x0 < SCREEN_W && y + y0 < SCREEN_H) {
                    drawSprite(g, ani.images[mod[mi + 4]], mod[mi], mod[mi + 1],
                            mod[mi + 2], mod[mi + 3], x + x0, y + y0, trans,
                            Anchor);
                }
            }
        }

    }

    public void drawSprite(Graphics g, Image spr, short x0, short y0,
                           short w, short h, int x, int y, byte trans, int anchor) {
        // Maps the animation data's transform code to a drawRegion transform
        switch (trans) {
            case 0:
                trans = 0;
                break;
            case 1:
                trans = 2;
                break;
            case 2:
                trans = 1;
                break;
            case 3:
                trans = 3;
                break;
            case 4:
            case 11:
                trans = 5;
                break;
            case 5:
            case 10:
                trans = 6;
                break;
            case 6:
            case 9:
                trans = 7;
                break;
            case 7:
            case 8:
                trans = 4;
                break;
            default:
                break;
        }


        // drawRegion2 swaps transforms 1 and 2. So data code 1 ends as 1 (TRANS_MIRROR_ROT180, a
        // vertical flip) and code 2 ends as 2 (TRANS_MIRROR, a horizontal flip).
        CCanvas.drawRegion2(g, spr, x0, y0, w, h, trans, x, y, anchor);

    }

    public static void drawRegion2(Graphics g, Image src, int x_src, int y_src,
                                   int width, int height, int transform, int x_dest, int y_dest, int anchor) {
        // Swaps the transform codes 1 and 2 before the call. drawSprite's table is built on this
        // swap, so both must change together.
        if (transform == 2) {
            transform = 1;
        } else if (transform == 1) {
            transform = 2;
        }
        // Exceptions from drawRegion are ignored, so a bad region or a null image just skips this
        // part.
        try {
            g.drawRegion(src, x_src, y_src, width, height, transform, x_dest,
                    y_dest, anchor);
        } catch (Exception e) {
        }
    }
}
