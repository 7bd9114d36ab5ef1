package com.welvilix.ppcql;

import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MySoundPool;
import javax.wireless.messaging.MessageConnection;

/**
 * The game's screen and its Runnable loop. Most of the game state is held in static fields, so it
 * is shared by all instances rather than owned by one.
 */
public class CCanvas extends Canvas implements Runnable {

    // 初始化的游戏状态
    public static final byte GS_LOG = 1;
    /**
     * The splash codes 20 to 22 sit outside the main 1 to 19 run, and other codes jump to 91 and
     * 101, so state codes cannot be walked as a range.
     */
    public static final byte GS_SPLASH = 20;
    public static final byte GS_SPLASH2 = 21;
    public static final byte GS_SPLASH3 = 22;
    public static final byte GS_CG = 2; // CG动画
    public static final byte GS_TITLE = 3; // 标题，主菜单
    public static final byte GS_MENU = 4; // 菜单
    public static final byte GS_LOADRES = 5; // 读取资源
    public static final byte GS_GAME = 6; // 游戏进行中
    public static final byte GS_SCRIPT = 7; // 剧情
    public static final byte GS_SCREENSHOTS = 8; // 截图
    public static final byte GS_WIN = 9; // 过关
    public static final byte GS_LOSE = 10; // 没过
    public static final byte GS_MAP = 14; // 看地图
    /**
     * This shares its label with GS_MAP but is a separate state, 101 versus 14.
     */
    public static final byte GS_HELPMAP = 101; // 看地图
    public static final byte GS_LOAD_MAP = 15; // 读取地图
    public static final byte GS_INFO = 16; // 地图详细信息
    public static final byte GS_TONGGUAN = 18;
    public static final byte GS_QUEREN = 12; // 返回主菜单确认
    public static final byte GS_EXITGAME = 13; // 退出游戏确认
    public static final byte GS_DUIHUA = 17;
    public static final byte GS_ISSAVE = 19;
    public static final byte GS_SHOP = 91;
    /**
     * The game starts at GS_TITLE, not GS_LOG. All GS_ codes are bytes, so any new code must fit
     * in -128..127 and differ from every existing one.
     */
    public static byte gameStatus = GS_TITLE;
    public static byte old_gStatus;
    public byte old_gameStatus;
    public byte oldgameStatus;
    public static boolean isCJ = false;
    static int smsMoveY = 0;
    static int lineNum;
    public static boolean isUrl = false;
    public static int smsID;
    public static String[] smsList;
    public static String[] smshelp;
    static String[] txt;

    /**
     * Defaults of 320 by 480. They are static and not final, so they can be changed at run time,
     * and every layout that reads them follows the change.
     */
    public static short SCREEN_W = 320;
    public static short SCREEN_H = 480;
    public static short INTERVAL = 40;
    //存放存储纪录的文件
    public static String RMS_NAME = "SET_PAO";
    //动画和菜单等界面的切换时间
    public static int SCREEN_TIME = 1000;
    //对手机键盘做划分
    public static short SCREEN_MEASURE = 10;
    public static byte GS_SS_TYPE = 1;
    public static byte FONT_WIDTH = 0;
    public static byte FONT_HIGHT = 0;
    public static byte FONT_ROW = 2;
    public static byte FONT_ROW_SIZE = 18;
    public static int RATE = 10;
    public static int MEARUE = 90;
    public static boolean isPressed = false;
    public static int gameKeyPrCode = 0;
    public static int keyPrCode = 0;
    public static int LEVEL = 1; // 关卡level
    public static int SRC_LEVEL = 1;
    public static int INTEGRAL = 0; // 积分
    public static int YAO_INTEGRAL = 3000; // 摇泡泡时的积分砝码
    public static byte ADD_TYPE = 0; // 增加泡泡时，随机变换泡泡的下一个类型
    public static byte PAO_TYPE = 3;
    public static int ADDTIME = 12000; // 泡泡的移动速度调整加速时间
    public static int CURTIME = 0; // 用于记录泡泡的移动速度调整时间的时间数积累
    public static int wVol = 0; // 背景音乐的音量
    public static int A = 0x75;
    public static int RGB_R = 0x18;
    public static int RGB_G = 0x18;
    public static int RGB_B = 0x64;
    /**
     * Computed once when the class loads, from the values A, RGB_R, RGB_G and RGB_B have at that
     * moment: 0x75 << 24 | 0x18 << 16 | 0x18 << 8 | 0x64 = 0x75181864. It only works because those
     * four fields are declared above it, since static initializers run in text order. Changing
     * them later does not update argb. An alpha of 0x80 or more wraps the int negative, but the
     * bit pattern stays correct.
     */
    public static int argb = A * 0x1000000 + RGB_R * 0x10000
            + RGB_G * 0x100 + RGB_B;
    public static int oldNormalAlpha = 0;
    /**
     * MIDP constants: face 64 is FACE_PROPORTIONAL, style 0 is STYLE_PLAIN, size 8 is SIZE_SMALL.
     */
    static Font smallFont = Font.getFont(64, 0, 8);
    private static String[] fileList;
    private static int[] fileLength;
    private static int[] fileOffset;
    public static int glife = 1;
    public static int glife_k = 0;
    public static int grevive = 0;
    public static int currentLevel_k = 0;
    public static int gshopk = 0;
    public static int player_aim_dq = 0;
    public static int player_aim_k = 0;
    public static int player_aim_p = 0;
    public static int player_aim_f = 0;
    public static int player_aim_j = 0;
    public static boolean _kld = false;
    public static Image help_k[] = null;
    public static boolean is_demo = false;
    public static int logtime = 0;
    int drawCounter;
    public short Map_x, Map_y;
    public int point_x, point_y;
    public int TishiTime;
    public int time;
    public int bctr;
    public static Image img_bg;
    public Image img_HelpMap;
    public boolean isGameSave = false;
    public byte drawMap_id, Map_id;
    public int[][] gamelevelXY;
    public static Image new_sundx, new_cun, new_back_1, new_back, new_jixh;
    public static Image new_sr[] = null;
    public static Image img_help[] = null;

    public Image mImgz, titleImg, menuImg, selImg;
    public byte menuState;
    public boolean isMenu, isInitTitle;
    public boolean isTitle;
    public static byte menuID = 0;
    public static byte MENU_ID[] = {1, 3, 4, 8, 6};
    public short titleMX;
    int menuSize[];
    int indexXY[][];
    int indexXY2[][];
    public static boolean is_heng = false;
    public static String strMenu[] = {"操作说明", "游戏规则", "游戏关于"};
    public String str_help[];
    public byte drawQiType;
    public byte drawQiNum;
    public Image qiImgs[];
    public Image gouImg;
    public ArrayList sprites;
    public byte addSpNum;
    public static boolean cunw = false;
    public static int cunw_time = 0;
    public SMS opBUY, lostBUY;
    public Image queding, jixu, qux;
    public byte is_pause;
    public Image mImgs;
    public Image img_pause;
    public boolean BUY_left, BUY_righ;
    public Image reGameImg;
    public static byte mState = -1;
    public static Image okImage = null;
    public static Image exitImage = null;
    public static boolean SoftLeft = false;// 软键盘左
    public static boolean SoftRight = false;// 软键盘右
    public static Image newk_1 = null;
    MySoundPool sound, sound2;
    public static byte drawLineType = 1;
    public static boolean isRemoveOne = false;
    public static int uPaoY = 0;
    public boolean IsDraw;
    public static int PAO_W = 20;
    public static int PAO_H = 20;
    public static boolean isSendfree = false;
    Image img_menu;
    public Image shop_bg;
    public Image[] img_map1;
    public Image[] img_map2;
    public Image moreImg;
    public Image shop_k;
    String[] strService;
    String[] helpInfo;
    String[] strInfo;
    String[] strName;
    String[][] strMap;
    String[][] str_Map;

    public int rgbAlpha;
    public int oldRgbAlpha;
    public Image ImgSpeakxl1, ImgSpeakxl2;
    public static QYHelp qyhelp;
    public byte infoID;
    int drawInfoY;
    public int point_k;
    Image img_jiantou[] = null;
    public byte DAO_LEVEL;
    public Image Q_x, Q_y;
    public int endY;
    public Image imgkk;
    public static final int ID_ZHUJIAO = 1;
    public byte drawBackNum;
    public byte s0ID;
    public byte delay0;
    public byte s1ID;
    public byte delay1;
    public boolean isAdd;
    /**
     * Seeded from the clock when the class loads, so every run gives a different sequence.
     */
    static Random random = new Random(System.currentTimeMillis());
    ArrayList upPaos, downPaos, noRePaos;
    /**
     * Static, so these tables are shared by every canvas instance and live as long as the class.
     * Hashtable methods are synchronized, so single calls from the run thread and the paint thread
     * do not corrupt the table.
     */
    public static Hashtable resImages = new Hashtable();
    public static Hashtable resNums = new Hashtable();
    public static short maxTime = 0;
    public static short alpha = 0;
    public static Image musicImg0 = null;
    public static Image musicImg1 = null;
    public static boolean isMusic = true;
    public static byte setMusicType = 0;
    /**
     * Created when the class loads, before any canvas exists, and shared by all instances.
     */
    public static Music backMusic = new Music();
    public static byte musicIndex = 0;
    /**
     * These screen codes are ints with values 99, 100, 103, 104 and 110. None of them equals any
     * GS_ code.
     */
    public static final int SCREEN_BUY = 99;
    public static final int SCREEN_diedBUY = 100;
    public static final int SCREEN_BUYOK = 103;
    public static final int SCREEN_BUYNO = 104;
    public static final int SCREEN_URL = 110;
    int sendAllNum;
    public int SJ;
    public int Fast;
    public int gametime, shiwantime; //记录游戏暂停时用
    boolean savepoi;
    public boolean point_p;
    public int loadNum;
    public Music readyMusic;
    public Music outMusic[], okMusic[], remMusic[], fanTanMusic[];
    public byte outMID, okMID, remMID, fanTanID;
    public byte mSize;
    public byte loadMNum;
    public Image imgBigMap;
    public boolean isLoadRes;
    public byte xlNum;
    public Image loadImg0, loadImg1, loadImg2, loadImg3;
    public int perPrice, totalPrice, logo_1;
    public boolean shiwan, isbreak;
    public String saveTime = "";
    public String strDictate, strPort, openBUY, openBUY1, diedBUY, strUrl, strExit, strAbout;
    public String strD, strP;
    public String strDictate1, strPort1;
    public byte money;
    public int strmap_id;
    public int strMapid_i;
    public boolean isSave = false;

    public Font s_Font = null;

    public byte B_id;
    public Image[] Imgloadxl;
    boolean OncePressed;
    int PressedX;
    int PressedY;
    public byte RMSS;
    public byte S_id;
    public Image bg1;
    public Image bg2;
    public Image bg3;
    Image imgSmS;
    public Image img_new_logo0_1;
    public Image img_new_logo0_2;
    Image[] imglogo;
    Image imgtriangle;
    public boolean issendsuc;
    int lineH;
    public int lineLastX_FP;
    public int lineLastY_FP;
    int lineW;
    public byte old_Map_id;
    int poiX;
    int poiY;
    int poitime;
    public Sprite1 splash1;
    public String[] storyString;
    public int story_id;
    int timeX;
    int timeY;
    public byte selSLUI = 1;
    public ArrayList lines = new ArrayList();
    public boolean is_Running = true;
    public Pao endPao = null;
    public Pao nextPao = null;
    public ArrayList movePaos = new ArrayList();
    public Image backImage = null;
    public String backName = "";
    public Image[] mapImage = null;
    public Image[] rectImgs = null;
    public Image[] paoImages = null;
    public Image[] spirte0Imgs = null;
    public Image[] spirte1Imgs = null;
    public ArrayList paos = new ArrayList();
    public ArrayList removePaos = new ArrayList();
    public ArrayList remPlayerPaos = new ArrayList();
    public byte logoNum = 0;
    public Image logoImage = null;
    public int timeover = 500;
    /**
     * This blank final has no initializer, so every constructor must assign it exactly once, or
     * the class will not compile.
     */
    public final int ALPHW;
    MessageConnection messageconnection;
    String toString;
    String str0;
    String str1;
    String str2;
    String str_GamePay0;
    String str_GamePay1;
    String str_GamePay2;
    long beginTime2;
    long endTime2;
    int beginTime_k;
    public boolean isDrawGQ;

}
