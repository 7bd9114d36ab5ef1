/*
 * Game entity state made of public fields, plus helpers for position, direction and per-frame
 * boxes. Frame data sits in sprites, read through the FRAME_ID, ACTION_ID, PAGE_ID and DUR_COUNT
 * slots. attBox and colBox stay null until iniLight runs, or until setDir runs with ani set, and
 * getAttBox and getColBox need them. setDir then picks the unmirrored or R boxes from ani by the
 * left bit.
 */
package com.welvilix.ppcql;

public class Sprite1 {
	/**
	 * Static, so one value is shared by every Sprite1.
	 */
	public static int life = 3;
	public int gridX;
	public int gridZ;
	public int moneid;
	public int ewjl;
	public int att, def;
	public int sp;
	public int hp;
	public int mapx;// 点的x坐标
	public int mapy;// 点的z坐标
	int laoshuX;
	int laoshuY;
	public int ide;
	public int rongyu;
	public int inakbgjcs;
	public int inshudu;
	public int skillIndex;
	public boolean is_gwsw;
	public boolean ispenzhuangpd;
	public boolean isActionOver1;
	public boolean isHide;
	public boolean is_baotou;
	int joinMode;
	public Sprite1 light;
	public String[] scene;
	public String scriptTit;
	public int ay;// z轴运动参数
	public int height;
	public static final int VX = 4;
	public static final int VY = -15;
	public static final int VZ = 2;
	
	public static final int AY = 3;
	public static final int BOX_L = 0;
	public static final int BOX_T = 1;
	public static final int BOX_R = 2;
	public static final int BOX_B = 3;
	public int banshengY = 0;
	int i, j, t;
	public String[] props;
	public int[] skillList;
	public int[] skillHurt;
	public int injishi;
	public boolean is_teshu;


	public int gjcs;

	public int vx, vy, vz;// 速度
	public short state;// 动作状态
	public short state1;
	public short statePrev;// 前一次动作状态
	public Anim ani;
	public Anim ani1;
	public static boolean isSlow;
	public boolean isActionOver = false;
	public boolean is_tingliu = false;
	public boolean isHideBox = false;// 点线框不显示
	/** 装备ID */
	public int[] goodsIDs;
	// 人物的常规数值
	public int lv = 1, maxHp = 1, maxSp = 1, maxAtt = 1, maxDef = 1;
	// 当前位置
	public int curRow = 3, curCol = 3;
	/**
	 * Starts facing right, but the boxes are only chosen once setDir runs with ani set.
	 */
	private int dir = DIR_RIGHT;// 方向
	/** 走动的格子数量 */
	public int step = 0;
	/** 是否不允许 ai 操作 */
	public boolean isDisableAi = true;

	public int downAdd = 4;// 地面的深度
	public int ani1x,ani1y;
	public Sprite1 tagger;// 追踪目标
	public Sprite1 nexus;
	/** 是否执行开始状态 */
	public boolean startState = true;
	/** 是否正在走动作 */
	public boolean isPause = false;
	public boolean is_zuo = false;
	public String term[];
	public int intouxie = 2;
	// 所在场景坐标
	public int x, y, z;
	public int y1;
	/** 世界坐标 */
	public int posX, posY;
	int layer = 1;
	public String name;
	/** 抵达目标的坐标 */
	public int gotoX, gotoY;

	public byte frameIndex = 0;
	public byte frameIndex1 = 0;
	public int width;
	int headIconId = -1;// 头像编号
	public int prevX, prevY;// 上次的位置
	// AI 帧
	public final static int DUR_COUNT = 3; // 帧次数
	// AI id帧
	public final static int ACTION_ID = 1;
	// AI id页
	public final static int PAGE_ID = 2;
	// AI 帧
	public static int FRAME_ID = 0;
	public int hZ = 5;// 脚下高度

	public int dis;// 与人物间的距离
	/**
	 * Slots are frame, action id, action page and duration count, by the index constants.
	 */
	public int[] sprites = new int[4];
	public int listID = -1;
	/** 当前动作切换到哪一动作 */
	byte actionIndex = -1;
	public String move[][];// 行走的动作
	public byte tranType = 0;
	public byte delay = 0;// 这个用来存储累计的帧时间
	public byte delayID = 1;

	public byte delay1 = 0;// 这个用来存储累计的帧时间
	public byte delayID1 = 1;
	public int aiTickCount = 0;// ai计时器
	// AI步骤
	public int aiStep=0;
	/**
	 * Field initializers run in order after sprites is allocated, so this always starts at 0.
	 */
	public int restoreActionID = sprites[0];// 备份动作id
	// 执行动作
	public int actFrame = -1;

	/** 禁止画阴影 */
	public boolean isHideShadow = false;
	/** 是否在障碍物上 */
	public boolean isOnObjTop = false;
	public int[] pzqu1 = new int[4], pzqu2 = new int[4];
	public boolean is_jishi;
	public int id;
	public int[] resList;

	public Sprite1() {
	}

	  public Sprite1(int[] resList){
	    this.resList=resList;
	  }
	
	/**
	 * Directions are bit flags, and diagonals combine them; DIR_LEFT_DOWN is 0x01 | 0x08 = 0x09.
	 */
	public final static byte DIR_LEFT = 0x01;
	public final static byte DIR_RIGHT = 0x02;
	public final static byte DIR_UP = 0x04;
	public final static byte DIR_DOWN = 0x08;
	public final static byte DIR_LEFT_DOWN = DIR_LEFT | DIR_DOWN;
	public final static byte DIR_RIGHT_DOWN = DIR_RIGHT | DIR_DOWN;
	public final static byte DIR_LEFT_UP = DIR_LEFT | DIR_UP;
	public final static byte DIR_RIGHT_UP = DIR_RIGHT | DIR_UP;
	public Sprite1(Anim ani){
	  
	}
	/** 初始化灯光 */
	public void iniLight(Anim ani) {
		// Always takes the unmirrored boxes, whatever dir holds.
		this.ani = ani;
		attBox = ani.attBox;
		colBox = ani.colBox;
	}

	public void setNexus(Sprite1 spt) {
		// Links both ways, replacing any earlier partner of spt.
		nexus = spt;
		spt.nexus = this;
	}

	/** 复制位置 */
	public void copyPos(Sprite1 spt,  int adjPosX, int adjPosY) {
		// Offsets by half of spt's w and h, not width and height; with spt.x 100, w 40 and adjPosX
		// 5, x becomes 75.
		x = spt.x - (spt.w >> 1) - adjPosX;
		y = spt.y - (spt.h >> 1) - adjPosY;
		z = spt.z;
	}

	public int getInMapX() {
		return x;
	}

	public int getInMapZ() {
		return z;
	}

	public int getInMapY() {
		return y;
	}

	public void setToMapX(int x) {
		this.x = x;
	}

	public void setToMapY(int y) {
		this.y = y;
	}

	public void setToMapZ(int z) {
		this.z = z;
		// y is kept equal to z.
		this.y = z;
	}

	/** 返回屏幕坐标 */
	public int getInScreenX(int x) {
		// Returns the coordinate passed in unchanged.
		return x;
	}

	public int getInScreenY(int y) {
		return y;
	}
	public int getInScreenZ(int z) {
		return z;
	}

	/** 当前方向的碰撞盒 3d*/
	short[][]  colBox ;
	/** 当前方向的攻击盒 3d(碰撞盒是英雄的身体，攻击盒是攻击的范围)*/
	short[][]  attBox ;

	/** 设置方向 */
	public void setDir(int dir) {
		this.dir = dir;
		if (this.ani != null) {
			// Any direction with the left bit (DIR_LEFT), including left-up and left-down, uses the
			// unmirrored boxes. Everything else uses the R set. Without ani only dir changes.
			if ((dir & DIR_LEFT) != 0) {
				 this.attBox = ani.attBox;
				 this.colBox = ani.colBox;
			} else {
				 this.attBox = ani.aBoxR;
				 this.colBox = ani.cBoxR;
			}
		}
	}

	public int getDir() {
		return dir;
	}

	public void setFame(int f) {
		this.actFrame = f;
	}

	public int getFrame() {
		return sprites[FRAME_ID];
	}

	public int getActionID() {
		return sprites[ACTION_ID];
	}

	public int getActionPage() {
		return sprites[PAGE_ID];
	}

	public int getDurCount() {
		return sprites[DUR_COUNT];
	}

	public int getAttBox(int boxFlag) {
		// boxFlag is BOX_L to BOX_B (0 to 3), and the row is the current frame. FRAME_ID is static
		// and not final, so changing it shifts the frame slot for every instance.
		return attBox[getFrame()][boxFlag];
	}

	public int getColBox(int boxFlag) {
		return colBox[getFrame()][boxFlag];
	}

	/** 判断指定的精灵是否在范围内，在则返回 true，否则返回 false */
	public boolean isPosInRange(final Sprite1 a, final int rangeW,final int rangeH) {
		// Compares x and z distances with inclusive limits and ignores y; a.x 110 against x 100
		// with rangeW 10 is in range.
		int spaceW = Math.abs(a.x - this.x);
		int spaceH = Math.abs(a.z - this.z);
		return spaceH <= rangeH && spaceW <= rangeW;

	}

	// 角色的长和宽
	public int w, h;

	/** 设置角色的宽和高 */
	public void setSpriteSize(int width, int height) {
		// Sets width and height only; w and h, used by copyPos, are left as they are.
		this.width = width;
		this.height = height;
	}
}
