/*
 * Holds the type, position and motion values of one moving object, with public fields and no
 * logic; the three-argument constructor sets type and starting x and y.
 */
package com.welvilix.ppcql;

public class Pao {
	
	public byte type = 0;//跑马射击类型
	public int x = 0;//当前X轴坐标
	public int y = 0;//当前Y轴坐标 
	public int paoCurX_FP = 0;
	public int paoCurY_FP = 0;
	public int paoLastX_FP = 0;
	public int paoLastY_FP= 0;
	public int paoLeftM= 0;//初始爱心加速
	public int paoRigM;
    public int paoR = 0;
    public byte paoDir = 0;	
    public boolean isC = false;//是否转向
    public boolean isNoR = false;//是否有爱心
    
    public Pao() {}
	
    public Pao(byte id, int paoX, int paoY) {
    	type = id;
        x = paoX;
        y = paoY;
    }
    

}
