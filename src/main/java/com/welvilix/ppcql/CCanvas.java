package com.welvilix.ppcql;

import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MySoundPool;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.meteoroid.core123.DeviceManager;

public class CCanvas extends Canvas implements Runnable {

    // 初始化的游戏状态
    public static final byte GS_LOG = 1;
    /**
     * Statuses 20, 21 and 22 are three paged purchase-prompt screens. pointerPressed advances 20
     * to 21 to 22 when the button area is touched, and drawGame draws bg1, bg2 or bg3 for them.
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
     * Static and written from the paint path, the game thread and the input callbacks, so every
     * screen decision reads this one value. Numeric literals such as 6, 9, 15 and 91 elsewhere in
     * the code stand for the constants above with the same values.
     */
    public static byte gameStatus = GS_TITLE;
    /**
     * Status to return to when the shop (91) is closed through its back area. It is set when the
     * shop is opened from the title, from play or from the lose screen.
     */
    public static byte old_gStatus;
    public byte old_gameStatus;
    /**
     * Status drawn beneath the pause overlay, and restored by keyPressed when -7 is pressed while
     * gameStatus equals is_pause.
     */
    public byte oldgameStatus;
    /**
     * Read from the FromQY configuration. When it is true the constructor forces money, the number
     * of sends the open purchase needs, to 0.
     */
    public static boolean isCJ = false;
    /**
     * Vertical scroll offset of purchase and exit text in pixels. smsMove changes it in steps of
     * one small-font line, and inCore resets it to 0 while a send is pending.
     */
    static int smsMoveY = 0;
    /**
     * Written by every parseTxt call with the number of lines it produced, so smsMove's scroll
     * limit follows whichever text was wrapped last.
     */
    static int lineNum;
    public static boolean isUrl = false;
    /**
     * Set by iap_sendsim. pointerPressed passes 0 for activation, 1 for the extra life and 2 for
     * the revive, which are the same values cg switches on.
     */
    public static int smsID;
    public static String[] smsList;
    public static String[] smshelp;
    static String[] txt = null;

    /**
     * Defaults only; the constructor replaces both with the real canvas size. Much layout code
     * still uses fixed numbers that assume a 320 by 480 screen.
     */
    public static short SCREEN_W = 320;
    public static short SCREEN_H = 480;
    /**
     * Frame period in milliseconds used by run, and also the time step added to CURTIME, gametime
     * and the Screenshots timer.
     */
    public static short INTERVAL = 40;
    //存放存储纪录的文件
    public static String RMS_NAME = "SET_PAO";
    //动画和菜单等界面的切换时间
    public static int SCREEN_TIME = 1000;
    //对手机键盘做划分
    public static short SCREEN_MEASURE = 10;
    /**
     * Mode handed to Screenshots: 1 starts the overlay opaque and lightens it, 0 starts it clear
     * and darkens it. It is set to 0 when a transition finishes and back to 1 by NextMap and the
     * map screen.
     */
    public static byte GS_SS_TYPE = 1;
    /**
     * Metrics measured in the constructor from s_Font with a sample glyph, and used for text
     * wrapping and vertical spacing; both are cast to byte.
     */
    public static byte FONT_WIDTH = 0;
    public static byte FONT_HIGHT = 0;
    public static byte FONT_ROW = 2;
    /**
     * Characters per row across SCREEN_W - 30 pixels. For example 290 / 16 = 18 when the glyph is
     * 16 pixels wide.
     */
    public static byte FONT_ROW_SIZE = 18;
    public static int RATE = 10;
    /**
     * Aiming angle in degrees, where 90 points straight up and larger values aim left. GameAI
     * keeps it within 20..160, and poiMoveLine sets it from a touch.
     */
    public static int MEARUE = 90;
    /**
     * Pending-input state written by keyPressed and keyReleased, read by isKeyPrCode, and zeroed
     * by clearKeyCode once a handler has consumed the key.
     */
    public static boolean isPressed = false;
    public static int gameKeyPrCode = 0;
    public static int keyPrCode = 0;
    /**
     * NextLevel raises LEVEL by 5 per stage, so it runs 1, 6, 11 ... 36, 41, and each band of five
     * maps to one stage map. SRC_LEVEL is the level held in the save record, and the continue
     * option starts from it.
     */
    public static int LEVEL = 1; // 关卡level
    public static int SRC_LEVEL = 1;
    /**
     * INTEGRAL is the running score, and YAO_INTEGRAL is the target that triggers NextLevel once
     * INTEGRAL reaches it.
     */
    public static int INTEGRAL = 0; // 积分
    public static int YAO_INTEGRAL = 3000; // 摇泡泡时的积分砝码
    /**
     * Alternates on every addRowPao call. After a call, 0 means the top row sits at x = 10, 30,
     * ... and 1 means it sits at x = 20, 40, ..., which is how isRectPao snaps a bubble to the top
     * row.
     */
    public static byte ADD_TYPE = 0; // 增加泡泡时，随机变换泡泡的下一个类型
    /**
     * Exclusive upper bound on bubble colour indices passed to random. paoImages holds 8 images,
     * so the value must stay at 8 or below.
     */
    public static byte PAO_TYPE = 3;
    /**
     * Milliseconds of play between automatic new rows. ActionTime adds INTERVAL to CURTIME each
     * tick and adds a row when CURTIME reaches ADDTIME.
     */
    public static int ADDTIME = 12000; // 泡泡的移动速度调整加速时间
    public static int CURTIME = 0; // 用于记录泡泡的移动速度调整时间的时间数积累
    /**
     * Second volume value adjusted by updataMusicVol when setMusicType is 1, kept within 0..100 in
     * steps of 20.
     */
    public static int wVol = 0; // 背景音乐的音量
    public static int A = 0x75;
    public static int RGB_R = 0x18;
    public static int RGB_G = 0x18;
    public static int RGB_B = 0x64;
    /**
     * Packs the four components as 0x75000000 + 0x180000 + 0x1800 + 0x64 = 0x75181864. The top
     * byte is the alpha that Tools.drawAlphaRect receives for the purchase overlays.
     */
    public static int argb = A * 0x1000000 + RGB_R * 0x10000
            + RGB_G * 0x100 + RGB_B;
    public static int oldNormalAlpha = 0;
    /**
     * Font used to wrap and space the purchase texts.
     */
    static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Index of logo.pak filled by initLogo and searched by getResource_ex; the three arrays are
     * parallel and share one index per entry.
     */
    private static String[] fileList;
    private static int[] fileLength;
    private static int[] fileOffset;
    /**
     * glife is the number of starting lives, stored in the "simvk" preferences as cun_0. glife_k
     * is the spare lives left in the current run, set to glife - 1 when play starts. grevive is
     * the number of revive items, stored as cun_1.
     */
    public static int glife = 1;
    public static int glife_k = 0;
    public static int grevive = 0;
    /**
     * Activation flag kept in the "simv" preferences as cun_0. cg sets it to 1 for the activation
     * purchase, and it decides whether saving is offered and whether a win leads to the purchase
     * screens.
     */
    public static int currentLevel_k = 0;
    /**
     * Selected shop card: 0 is the extra life and 1 is the revive. A tap on a card that is already
     * selected starts its purchase.
     */
    public static int gshopk = 0;
    /**
     * player_aim_p set to 1 makes the next drawGame return to the title and store the activation
     * flag. player_aim_j is 1 while an activation purchase started from screen 22 is pending, and
     * sb and cg clear it.
     */
    public static int player_aim_dq = 0;
    public static int player_aim_k = 0;
    public static int player_aim_p = 0;
    public static int player_aim_f = 0;
    public static int player_aim_j = 0;
    /**
     * True while a purchase started from screen 22 is in progress. hideNotify then stops only the
     * music instead of also moving play to the menu, and showNotify clears the flag.
     */
    public static boolean _kld = false;
    public static Image help_k[] = null;
    /**
     * Demo mode selects the title1 image, hides the shop and purchase offers, and draws the board
     * without the HUD offsets.
     */
    public static boolean is_demo = false;
    /**
     * Frame counter for the GS_LOG branch of drawGame, capped at 50.
     */
    public static int logtime = 0;
    int drawCounter;
    /**
     * Map_x and Map_y are offsets added to every marker on the stage map. point_x and point_y hold
     * the last touch during play, and paint consumes them when point_k is 1.
     */
    public short Map_x, Map_y;
    public int point_x, point_y;
    public int TishiTime;
    public int time;
    public int bctr;
    public static Image img_bg;
    public Image img_HelpMap;
    /**
     * True after a save made from a prompt, which switches those screens to a "saved" message
     * until it is dismissed.
     */
    public boolean isGameSave = false;
    /**
     * Index 0..7 of the current stage map, derived from LEVEL in bands of five by NextMap and
     * setMapLevel.
     */
    public byte drawMap_id = 0;
    public byte Map_id = 0;
    /**
     * For each of the eight stages, the (x, y) on the big map where its marker images are drawn,
     * before Map_x and Map_y are added.
     */
    public int[][] gamelevelXY = { { 2, 288 }, { 28, 102 }, { 113, 183 },
            { 144, 222 }, { 214, 205 }, { 169, 98 }, { 198, 6 }, { 271, 120 } };
    public static Image new_sundx, new_cun, new_back_1, new_back, new_jixh;
    public static Image new_sr[] = null;
    public static Image img_help[] = null;

    public Image mImgz = null;
    public Image titleImg = null;
    public Image menuImg = null;
    public Image selImg = null;
    public byte menuState = 0;
    public boolean isMenu = true;
    public boolean isInitTitle = false;
    public boolean isTitle = true;
    /**
     * Selected entry 0..4 of the in-game menu, cycled with wrap-around by UP and DOWN in
     * drawSupMenu and set directly by pointspm.
     */
    public static byte menuID = 0;
    public static byte MENU_ID[] = {1, 3, 4, 8, 6};
    public short titleMX = 0;
    /**
     * menuSize, indexXY2, strMenu and str_help are handed to the QYHelp constructor in inithelp as
     * its layout and content.
     */
    int[] menuSize = new int[1];
    int[][] indexXY = { { 25, 41 }, { 137, 72 }, { 87, 242 }, { 27, 293 },
            { 176, 286 } };
    int[][] indexXY2 = { { 500, 35 }, { 131, 36 }, { 18, 150 }, { 5, 265 } };
    public static boolean is_heng = false;
    public static String strMenu[] = {"操作说明", "游戏规则", "游戏关于"};
    public String[] str_help = { 
            "[游戏玩法]\n\n"
                    + "当三个以上的泡泡粘在一起的时候就会消失，比一比看谁的分数最高吧！\n"
                    + "触摸点击屏幕任意位置可发射当前触摸位置的子弹。",

            "[游戏关于]\n" + "游戏名称：泡泡传奇龙\n" + "运营商： 样例互娱\n"
                    + "客服电话：10000000000\n" + "客服邮箱：10000000000@mail.example" };
    public byte drawQiType = 0;
    public byte drawQiNum = 5;
    /**
     * Two frames of the rising decoration bubbles, swapped by drawQi. TitleDispose clears them, so
     * GS_MENU reloads them when needed.
     */
    public Image[] qiImgs = null;
    public Image gouImg = null;
    /**
     * Decoration sprites drawn and moved by drawQi, seeded by InitTitle and topped up one at a
     * time.
     */
    public ArrayList sprites = new ArrayList();
    /**
     * Frame countdown until drawQi spawns the next decoration sprite.
     */
    public byte addSpNum = 0;
    /**
     * Shows the "no save" notice on the title for about 20 frames when continue is chosen without
     * a save.
     */
    public static boolean cunw = false;
    public static int cunw_time = 0;
    /**
     * Purchase records. opBUY is the open purchase, whose hasSendNum and needSendNum run compares
     * during play, and lostBUY is the revive purchase shown on status 100.
     */
    public SMS opBUY, lostBUY;
    public Image queding, jixu, qux;
    /**
     * Compared with gameStatus to detect the paused state. It keeps its initial value 0 unless
     * another class sets it.
     */
    public byte is_pause = 0;
    public Image mImgs = null;
    public Image img_pause;
    public boolean BUY_left, BUY_righ;
    public Image reGameImg = null;
    /**
     * Sub-screen of the title or menu: 0 help, 1 settings, 2 about, 3 and 4 wait for a confirm, 5
     * save prompt, and -1 none.
     */
    public static byte mState = -1;
    public static Image okImage = null;
    public static Image exitImage = null;
    /**
     * Mark the bottom-left and bottom-right 40-pixel squares as live. paint draws okImage and
     * exitImage there, and the pointer handlers turn touches on them into -6 and -7.
     */
    public static boolean SoftLeft = false;// 软键盘左
    public static boolean SoftRight = false;// 软键盘右
    public static Image newk_1 = null;
    MySoundPool sound, sound2;
    /**
     * Toggled by key 0 during play and stored in the save record. It is reset to 1 by no shown
     * code.
     */
    public static byte drawLineType = 1;
    /**
     * isRemoveOne is set by PaoRule after a match so that run calls removeOnePao on the next tick.
     * uPaoY is the y of the topmost bubble removed by that match.
     */
    public static boolean isRemoveOne = false;
    public static int uPaoY = 0;
    /**
     * True until the first resource load finishes, which routes that load through GS_HELPMAP once
     * before GS_SCREENSHOTS.
     */
    public boolean IsDraw = true;
    /**
     * Collision box of one bubble. Rows are 18 pixels apart and neighbours 20 or 10 pixels across,
     * so the boxes of touching bubbles meet or overlap.
     */
    public static int PAO_W = 20;
    public static int PAO_H = 20;
    public static boolean isSendfree = false;
    Image img_menu;
    public Image shop_bg = null;
    public Image[] img_map1;
    public Image[] img_map2;
    public Image moreImg;
    public Image shop_k = null;
    /**
     * Replaced in the constructor by strAbout wrapped to SCREEN_W - 60 pixels, and drawAbout wraps
     * each entry again by characters.
     */
    String[] strService = { "应用名称：泡泡龙(经典版)", "开发商：示例软件", "（示例城）工作",
            "室", "版本：V1.0.0" };
    String[] helpInfo = { 
    "当三个以上的泡泡粘在一起的时候就会消失", "比一比看谁的分数最高吧！", "4键或←键：向左瞄准",
            "6键或→键：向右瞄准", "5键或OK键：将泡泡发射出" };
    /**
     * Tips shown on the loading-info screen. drawStrInfo picks one of the seven at random.
     */
    String[] strInfo = { 
    "在肥皂泡泡水中加入一些甘油，可以使泡泡保持的时间更长久。",
            "国际巨星迈克儿杰克逊有一只形影不离的猩猩朋友，它的名字叫“泡泡”。",
            "泡泡是通过对光线的折射产生出美丽的颜色的。",
            "萨姆.希思是世界上最大的人工泡泡制造者，他制造的泡泡最大长度6.096米、最大宽度和最大高度均为1.524米。",
            "其实泡泡也会受到地心引力的影响，所以它们是椭圆形的。",
            "我们常见的泡沫其实就是由无数的小泡泡构成的。",
            "泡泡也是极小曲面问题的物理诠释，这是数学和自然科学在过去15年中有很多研究的一个领域。" };
    /**
     * Stage names indexed by drawMap_id and shown by drawGQ on the map screen.
     */
    String[] strName = { "第一关：林中小屋", "第二关：风车村", "第三关：恶魔谷",
            "第四关：七彩码头", "第五关：星月港", "第六关：红土高地", "第七关：浓烟火山",
            "第八关：海马乐园" };
    /**
     * Speaker label of each dialogue entry, per stage. drawDuihua reads its second character to
     * choose the speaker, so every row must have as many entries as the matching row of str_Map.
     */
    String[][] strMap = {
            { "小唧：", "小呱：", "小唧： ", "小呱：", "小唧：" },
            { "小呱：", "小唧：", "小呱：", "小唧：" },
            { "小唧：", "小呱：", "小唧：", "小呱：", "小唧：" },
            { "小唧：", "小呱：", "小唧：", "小呱：", "小唧：" },
            { "小呱：", "小唧：", "小呱：", "小唧：", "小呱：" },
            { "小唧：", "小呱：", "小唧：", "小呱：", "小唧：" },
            { "小呱：", "小唧：", "小呱：", "小唧：", "小呱：", "小唧：" },
            { "小唧：", "小呱：", "小唧：", "小呱：" } };
    /**
     * Dialogue text per stage, parallel to strMap. drawDuihua ends the dialogue and sets GS_MAP
     * after the last entry of the row.
     */
    String[][] str_Map = {

            { "小呱，你喜欢美丽的泡泡吗？", " 嗯，我很喜欢，怎么了？难道你想要吹泡泡了？",
                    "我最近发现了一种很好玩的泡泡游戏，你有兴趣和我一起玩吗？",
                    "太好了，我最喜欢这样的游戏了。",
                    "那我们赶快去准备吧！拿好工具出发咯！" },
            { "真是太刺激了，不过这里好像已经没有泡泡了，现在怎么办呢？",
                    "我们沿着梦幻岛前进，前面一定还能找到有泡泡的地方的。",
                    "那还等什么，现在赶快出发吧！我已经迫不及待了。",
                    "等我看看啊！好，决定了，我们就去风车村，那里肯定能找到更多的泡泡。" },

            { "咦！这里有个公告牌，我们去看看上面写的是什么。",
                    "你快过来，小唧！这上面说有个泡泡挑战大赛正在举行，想要参赛的选手需要去恶魔谷接受挑战资格赛。",
                    "真的吗？太好了，这下不愁没有泡泡玩了。",
                    "不过，我们能通过资格赛吗？我有点担心。",
                    "好了，先去看看再说，不试试怎么会知道呢？出发吧！" },
            { "小呱，这真是太刺激了，我们通过了资格赛了，接下来就有更多的泡泡可以玩了。",
                    "可是我们也是涉险过关呢，接下来的挑战不知道能不能完成呢。",
                    "没关系，我们绝对可以的，现在我已经找到一些诀窍了，只要再实战中多加练习就行了。",
                    "可是我还是还是很担心，我们真的能行吗？感觉就跟做梦一样。",
                    "没问题的，我们继续前进吧，去参加七彩码头的预赛角逐。" },
            { "喔！这简直跟做梦一样，没想到我们居然能这么顺利的就通过了预赛。",
                    "我就说能行吧!资格赛的时候我们太紧张了，出现了几次失误，只要我们能正常发挥，一定能取得很好的成绩的。",
                    "我现在开始有点迫不及待的心情了，想尽快参加下一次的淘汰赛。对了，下一场比赛在什么地方呢？",
                    "哇！下一次的比赛在美丽的星月港，实在太好了。", "出发咯！" },
            {
                    "没想到我们居然能进入半决赛，实在是太幸运了。",
                    "你真厉害，小唧，能和你一起参加泡泡比赛实在是太高兴了。",
                    "呵呵！别这么说，你也很厉害啊!要不是有你，我一个人也进不了半决赛啊。",
                    "我们要更加努力，既然进了半决赛，一定要加油参加决赛，我可不想留下遗憾。",
                    "嗯，我们一起努力，向决赛出发。" },
            {
                    "不好了，小唧，听说有人来泡泡大赛捣乱。",
                    "啊？怎么回事？你慢慢说给我听。",
                    "另外一组决赛选手被浓烟火山的大魔王抓去了，他说只有能战胜他的人才有资格称为泡泡高手。",
                    "太可恶了，居然用这样的手段，有本事怎么不来正大光明的参加比赛。",
                    "现在怎么办啊？小唧？", "既然他这么说，那么我们就去会一会这个可恶的魔王，看看他到底有多大的本事。" },
            {
                    "这下总算安静了，破坏比赛的人终于被收拾掉了。",
                    "我们快走吧！刚才有人传信过来说，叫我们快去海马乐园参加决赛，还为我们准备了一个盛大的欢迎仪式呢。",
                    "哦呵呵！没想到我们还成了英雄了。现在我明白了，能不能获得优胜都没有关系，只要能快乐的玩泡泡就行。",
                    "是啊！只要能一起玩泡泡，输赢又算什么呢？出发吧！小唧，去完成我们的使命，无论输赢，我们都不会再有遗憾了。" } };

    public int rgbAlpha;
    public int oldRgbAlpha;
    public Image ImgSpeakxl1 = null;
    public Image ImgSpeakxl2 = null;
    /**
     * Help screen built once by inithelp and shared by drawHelp and the pointer handlers, which
     * forward touches to it while mState is 0.
     */
    public static QYHelp qyhelp = null;
    /**
     * Index of the tip shown by drawStrInfo; -1 asks it to pick a new one.
     */
    public byte infoID = -1;
    /**
     * Scroll offset of the about text, moved in steps of 20 pixels.
     */
    int drawInfoY = 0;
    /**
     * Set to 1 by a touch during play. paint then aims at point_x, point_y and fires, and
     * pointerReleased resets it.
     */
    public int point_k;
    Image[] img_jiantou = new Image[2];
    /**
     * Stage number 1..8 shown in the HUD, derived from LEVEL in bands of five.
     */
    public byte DAO_LEVEL = 1;
    public Image dotImg1 = null;
    public Image dotImg2 = null;
    /**
     * Y reached by the aiming guide; drawRectImage draws only the dots below it.
     */
    public int endY = 0;
    public Image imgkk = null;
    public static final int ID_ZHUJIAO = 1;
    /**
     * Countdown for the flashing map marker in drawBigMap.
     */
    public byte drawBackNum = 5;
    /**
     * Frame index and delay of the two character animations. Each flips between frames 0 and 1
     * when its delay runs out, and drawSprite1Img reloads delay1 with 30.
     */
    public byte s0ID = 0;
    public byte delay0 = 30;
    public byte s1ID = 0;
    public byte delay1 = 50;
    /**
     * Set by ActionTime after a row is added. For the next drawn frame, draw only collision-checks
     * bubbles in flight instead of moving them, so a bubble caught by the new row lands, and then
     * draw clears it.
     */
    public boolean isAdd = false;
    static Random random = new Random(System.currentTimeMillis());
    /**
     * Scratch lists of removeOnePao, emptied at the end of every call.
     */
    ArrayList upPaos = new ArrayList();
    ArrayList downPaos = new ArrayList();
    ArrayList noRePaos = new ArrayList();
    /**
     * Cache of decoded images keyed by path without the ".png" suffix, with a per-path count of
     * createImage calls kept beside it in resNums.
     */
    public static Hashtable resImages = new Hashtable();
    public static Hashtable resNums = new Hashtable();
    /**
     * Elapsed time and current overlay alpha of Screenshots. They are static so that the fade
     * carries over from frame to frame.
     */
    public static short maxTime = 0;
    public static short alpha = 0;
    public static Image musicImg0 = null;
    public static Image musicImg1 = null;
    public static boolean isMusic = true;
    public static byte setMusicType = 0;
    /**
     * Background music player. musicIndex 0 is used for the logo and title screens, and 1 for the
     * menu and play.
     */
    public static Music backMusic = new Music();
    public static byte musicIndex = 0;
    /**
     * Status codes for the open purchase, the revive purchase, purchase success, send failure and
     * the exit-link screen.
     */
    public static final int SCREEN_BUY = 99;
    public static final int SCREEN_diedBUY = 100;
    public static final int SCREEN_BUYOK = 103;
    public static final int SCREEN_BUYNO = 104;
    public static final int SCREEN_URL = 110;
    /**
     * Segment count of the last sent message shifted left by 10, so a one-segment send gives 1024,
     * which inCore requires for success.
     */
    int sendAllNum;
    /**
     * SJ is 0 before the first of the two open-purchase sends succeeds and 1 after; it picks the
     * prompt text and the port and command pair. Fast counts ticks after the confirm press, and
     * the send runs when it reaches 10.
     */
    public int SJ = 0;
    public int Fast = 0;
    /**
     * Play time in milliseconds accumulated while the open purchase is incomplete. When it reaches
     * shiwantime the game switches to status 99; the constructor raises shiwantime to 32000 in
     * trial mode.
     */
    public int gametime = 0;
    public int shiwantime = 200; //记录游戏暂停时用
    boolean savepoi;
    public boolean point_p = false;
    /**
     * Step counter of drawLoadRES, 0..8; it returns to 0 when loading is finished.
     */
    public int loadNum = 0;
    /**
     * Sound instances created by drawLoadRES. Each effect has mSize copies used in turn through
     * the matching *MID index, which wraps at mSize.
     */
    public Music readyMusic = null;
    public Music[] outMusic = null;
    public Music[] okMusic = null;
    public Music[] remMusic = null;
    public Music[] fanTanMusic = null;
    public byte outMID = 0;
    public byte okMID = 0;
    public byte remMID = 0;
    public byte fanTanID = 0;
    public byte mSize = 3;
    /**
     * Step counter of drawLoadMap, 0..5; it returns to 0 when the map is loaded.
     */
    public byte loadMNum = 0;
    public Image imgBigMap = null;
    /**
     * With a continue (selSLUI 1) and a save present, false makes drawLoadRES restore the record
     * once and then set this to true.
     */
    public boolean isLoadRes = false;
    /**
     * Current frame 0..3 of the loading-bar animation.
     */
    public byte xlNum = 0;
    public Image loadImg0 = null;
    public Image loadImg1 = null;
    public Image loadImg2 = null;
    public Image loadImg3 = null;
    /**
     * Read from the FromQY configuration. The open purchase needs totalPrice / perPrice sends, and
     * logo_1 picks which logo screen is shown first.
     */
    public int perPrice, totalPrice, logo_1;
    /**
     * shiwan lengthens the play time allowed before the purchase prompt. isbreak lets inCore's
     * send loop carry on through the remaining sends instead of stopping after one.
     */
    public boolean shiwan = false;
    public boolean isbreak = false;
    public String saveTime = "";
    public String strDictate, strPort, openBUY, openBUY1, diedBUY, strUrl, strExit, strAbout;
    public String strD, strP;
    public String strDictate1, strPort1;
    /**
     * Number of sends the open purchase needs, passed to the SMS record; isCJ forces it to 0.
     */
    public byte money;
    /**
     * Stage whose dialogue is being shown, and the index of the current entry within that stage's
     * row.
     */
    public int strmap_id;
    public int strMapid_i;
    /**
     * Whether the save record holds a game. It is read at startup from record 1 and set by
     * SaveRecord.
     */
    public boolean isSave = false;

    public Font s_Font = null;

    public byte mapFrame;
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
    /**
     * Record id used by SaveRecord and LoadRecord: 0 for a new game, 1 for a continue and for
     * saves made during play.
     */
    public byte selSLUI = 1;
    /**
     * Aiming-guide dots built by LineAI and animated in drawRectImage.
     */
    public ArrayList lines = new ArrayList();
    /**
     * Loop flag of run. Clearing it ends the loop, after which run quits the application.
     */
    public boolean is_Running = true;
    /**
     * endPao is the bubble ready to fire at the bottom centre, and nextPao is the preview to its
     * right. Both must exist before InitLine, AddPao, SaveRecord or LoadRecord run.
     */
    public Pao endPao = null;
    public Pao nextPao = null;
    /**
     * Bubbles in flight. GameAI allows at most five at a time, and isRectPao moves each one onto
     * the board when it stops.
     */
    public ArrayList movePaos = new ArrayList();
    public Image backImage = null;
    public String backName = "";
    public Image[] mapImage = null;
    public Image[] rectImgs = null;
    /**
     * Bubble images indexed by bubble type 0..7.
     */
    public Image[] paoImages = null;
    public Image[] spirte0Imgs = null;
    public Image[] spirte1Imgs = null;
    /**
     * paos holds the board, kept in ascending y by setPaoLayer. removePaos holds the match
     * candidates seeded by a landed bubble. remPlayerPaos holds bubbles falling off the board
     * after a match.
     */
    public ArrayList paos = new ArrayList();
    public ArrayList removePaos = new ArrayList();
    public ArrayList remPlayerPaos = new ArrayList();
    /**
     * Picks which logo drawLOG shows; the constructor sets it from logo_1 and no shown code
     * changes it afterwards.
     */
    public byte logoNum = 0;
    public Image logoImage = null;
    public int timeover = 500;
    /**
     * Fixed at 2 by its initializer, so every canvas holds the same value and no constructor
     * assigns it.
     */
    public final int ALPHW = 2;
    /**
     * The connection of the last send and its toString text, which inCore checks for an '@' before
     * counting a send as successful.
     */
    MessageConnection messageconnection = null;
    String toString = "";
    /**
     * Item names and prompt texts handed to iap_sendsim by the purchase screen and the shop.
     */
    String str0 = "激活游戏";
    String str1 = "初始生命+1";
    String str2 = "复活";
    String str_GamePay0 = "感谢您激活游戏，支持国产正版。信息费3.9元。是否确认购买？！";
    String str_GamePay1 = "购买后立即使初始生命条数+1。信息费1元。是否确认购买？";
    String str_GamePay2 = "购买后立即获得1个死亡复活道具。信息费0.1元。是否确认购买？";
    /**
     * beginTime2 records the moment play first starts from the title, and beginTime_k makes sure
     * it is recorded only once.
     */
    long beginTime2 = 0;
    long endTime2 = 1080 * 10;
    int beginTime_k = 0;
    /**
     * On the stage map, the first confirm shows the stage name and the second frees the map images
     * and starts the resource load.
     */
    public boolean isDrawGQ = false;

	/**
	 * Sets up screen and font metrics, makes sure the save record exists and reads it, loads the
	 * purchase configuration, logos and both purchase records, restores the stored lives and
	 * activation, preloads the dialog buttons, and only then starts the game thread, so its first
	 * tick finds all of these fields set.
	 */
	public CCanvas() {
		
		setFullScreenMode(true); // 设置全屏模式
		SCREEN_W = (short) getWidth();
		SCREEN_H = (short) getHeight(); // 判断屏幕的大小长度
		s_Font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL); // 使用全局的字体变量控制字体
		FONT_WIDTH = (byte) s_Font.stringWidth("我"); // 设置文字的大小
		FONT_HIGHT = (byte) s_Font.getHeight();
		// For example, a 320-pixel screen and a 16-pixel glyph give (320 - 30) / 16 = 18
		// characters per row.
		FONT_ROW_SIZE = (byte) ((SCREEN_W - 30) / FONT_WIDTH);
		System.out.println(FONT_WIDTH + "," + FONT_HIGHT + ","
				+ FONT_ROW_SIZE);

		// InitSaveInfo writes a default record 1 to an empty store, so LoadSaveTimeInfo can read
		// record 1 on a first run as well.
		InitSaveInfo();
		LoadSaveTimeInfo(); // 如果保存过则读取数据

		// 找到保存数据则进入状态1
		if (isSave) {
			// Preselects continue on the title when a save exists.
			menuState = 1;
		}
		FromQY qy;
		qy = new FromQY("/qy", "n73");
		perPrice = qy.getPerPrice();
		totalPrice = qy.getTotalPrice();
		logo_1 = qy.getLogoNum();
		shiwan = qy.getIsTryPlay();
		isCJ = qy.getIsBBX();
		isbreak = qy.getIsForceSend();
		isUrl = qy.getIsLink2Wap();
		readSms("1");
		strDictate = "YOUR_SMS_COMMAND";
		strPort = "1065000000000001";
		strD = "YOUR_SMS_COMMAND";
		strP = "1065000000000002";
		// Integer division, so any remainder is dropped; for example a total of 4 and a price of 2
		// give 2 sends.
		money = (byte) (totalPrice / perPrice);
		readyichaTip();
		openBUY = qy.getSendString(0);
		openBUY1 = qy.getSendString(1);
		// The revive text comes from the same configuration index as openBUY1.
		diedBUY = qy.getSendString(1);
		strUrl = qy.getUrlString();
		strExit = qy.getExitString();
		strAbout = qy.getAboutString();

		strService = parseTxt(strAbout, SCREEN_W - 60, s_Font, '\n');
		strDictate1 = strDictate;
		strPort1 = strPort;

		if (SJ == 0) {
			isSendfree = true;
		}

		if (isCJ) {
			money = 0;
		}
		if (shiwan) {
			shiwantime = 32000;
		}

		initLogo();

		// Maps logo_1 0..3 to 60, 40, 20 and 0. drawLOG shows logo 0 below 20, logo 1 from 20 to
		// 39, logo 2 from 40 to 59, and the sound setup at exactly 60, so a logo_1 of 0 goes
		// straight to the sound setup.
		if (logo_1 == 0) {
			logoNum = 60;
		} else if (logo_1 == 1) {
			logoNum = 40;
		} else if (logo_1 == 2) {
			logoNum = 20;
		} else if (logo_1 == 3) {
			logoNum = 0;
		}

		// The separator passed to parseTxt here is the letter 'n', so that letter in the purchase
		// text starts a new line; otherwise the text wraps at SCREEN_W - 20 pixels.
		opBUY = new SMS("open", money, (byte) 99, parseTxt(openBUY, SCREEN_W
				- 20, smallFont, 'n'));
		opBUY.load();
		lostBUY = new SMS("lost", (byte) 1, (byte) 100, parseTxt(diedBUY,
				SCREEN_W - 20, smallFont, 'n'));
		lostBUY.load();
		// Restores the activation flag, then lives and revives, from shared preferences, with
		// defaults 0, 1 and 0 when nothing is stored.
		levaelread();
		levaelread_k();

		// These dialog buttons stay loaded for the lifetime of the canvas; the purchase pages and
		// pointerPressed use queding's size to place and hit-test the button.
		if (queding == null) {
			queding = createImage("/queding");
		}
		if (jixu == null) {
			jixu = createImage("/jixu");
		}
		if (qux == null) {
			qux = createImage("/qx");
		}

		// The thread runs run, which loops until is_Running is cleared.
		new Thread(this).start();
	}

	/**
	 * Paints a purchase prompt: an optional background image and the translucent argb overlay, the
	 * text lines centred and scrolled by smsMoveY with the bottom 30 pixels kept clear, a
	 * separator line, and both soft keys switched on.
	 */
	public void drawSMS(Graphics g, int x, int y, int w, int h, Image img,
			int gameWidth, int gameHeight, String[] lines, int RMS, int money) {
		drawCounter++;
		int gameWidth1 = SCREEN_W;
		int gameHeight1 = SCREEN_H;
		g.setClip(0, 0, gameWidth1, gameHeight1);

		// 背景
		if (img != null) {
			g.drawImage(img, 0, 0, 0);
			Tools.drawAlphaRect(g, argb, x, y, w, h, false);
		} else {
			Tools.drawAlphaRect(g, argb, x, y, w, h, false);
		}

		// 文本
		g.setClip(0, 0, gameWidth1, gameHeight1 - 30);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < lines.length; i += 1) {
			g.drawString(lines[i], gameWidth1 >> 1, smsMoveY + 10
					+ smallFont.getHeight() * i, Graphics.TOP
					| Graphics.HCENTER);
		}
		g.setClip(0, 0, gameWidth1, gameHeight1);
		// 横线
		g.drawLine(0, gameHeight1 - 30, gameWidth1, gameHeight1 - 30);
		drawOkImage(true);
		drawExitImage(true);
		imgSmS = null;
	}

	/**
	 * Draws centred, scrolled lines without a background, clipped one font line plus 5 pixels
	 * above the bottom so the soft-key row stays clear.
	 */
	public void drawQY(Graphics g, int gameWidth, int gameHeight, String[] lines) {
		g.setColor(0xFFFFFF);
		g.setClip(0, 0, gameWidth, gameHeight - smallFont.getHeight() - 5);
		for (int i = 0; i < lines.length; i += 1) {
			g.drawString(lines[i], gameWidth >> 1, smsMoveY + 5
					+ smallFont.getHeight() * i, Graphics.TOP
					| Graphics.HCENTER);
		}
		g.setClip(0, 0, gameWidth, gameHeight);

	}

	/**
	 * Exit-link screen: the title as background, the centred box, and the lines starting at the
	 * screen centre plus smsMoveY with an outline, and both soft keys on.
	 */
	public void drawexit(Graphics g, int gameWidth, int gameHeight,
			String[] lines) {
		drawTitle(g);
		drawBackRect1(g);
		g.setColor(0xFFFFFF);
		g.setClip(0, 0, SCREEN_W, SCREEN_H - smallFont.getHeight() - 5);
		for (int i = 0; i < lines.length; i += 1) {
			String s = lines[i];
			int x1 = SCREEN_W >> 1;
			int y1 = (SCREEN_H >> 1) + smsMoveY;
			CCanvas.drawRString(g, s, x1,
					(y1 + smallFont.getHeight() * i), 0xffff00, 0xCC8F33,
					Graphics.TOP | Graphics.HCENTER);
		}
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawOkImage(true);
		drawExitImage(true);
	}

	/**
	 * True when the raw code equals Canvas.UP or the fixed code 1028; keyPressDown does the same
	 * with Canvas.DOWN and 2304.
	 */
	public final boolean keyPressUp(int kc) {
		if (isTureAnd(kc, UP) || isTureAnd(kc, 1028)) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean keyPressDown(int kc) {
		if (isTureAnd(kc, DOWN) || isTureAnd(kc, 2304)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Plain equality test.
	 */
	public static boolean isTureAnd(int num, int num1) {
		if (num == num1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Ignores its argument and reads the pending key instead. UP scrolls back toward 0, and DOWN
	 * scrolls until the text's bottom has risen to half the screen; for example 20 lines of 16
	 * pixels on a 480-pixel screen stop at -(320 - 240) = -80.
	 */
	public void smsMove(int keyCode) {
		if (isKeyPrCode(UP)) {
			if (smsMoveY < 0) {
				smsMoveY += smallFont.getHeight();
			}
		}
		if (isKeyPrCode(DOWN)) {
			if (smsMoveY > -(lineNum * smallFont.getHeight() - (SCREEN_H >> 1)))
				smsMoveY -= smallFont.getHeight();
		}
	}

	/**
	 * Returns true at the first '@', and false for an empty string or a string without one.
	 */
	boolean isHasA(String s) {
		char[] ch = new char[s.length()];
		boolean isFlag = false;
		for (int i = 0; i < s.length(); i++) {
			ch[i] = s.charAt(i);
			if (ch[i] == '@') {
				isFlag = true;
				break;
			}
		}
		return isFlag;
	}

	public boolean sendSuc(String smnph, String smmessage) {
		issendsuc = true;
		messageconnection = null;
		boolean flag = true;
		try {
			String s2 = (new StringBuilder()).append("sms://").append(smnph)
					.toString();
			messageconnection = (MessageConnection) Connector.open(s2);
			TextMessage textmessage = (TextMessage) messageconnection
					.newMessage("text");
			textmessage.setAddress(s2);
			textmessage.setPayloadText(smmessage);
			messageconnection.send(textmessage);
			// One segment gives 1 << 10 = 1024, which is the value inCore accepts as success.
			sendAllNum = messageconnection.numberOfSegments(textmessage);
			if (sendAllNum > 0) {
				sendAllNum <<= 10;
			}
			toString = messageconnection.toString();
		} catch (Throwable _ex) {
			flag = false;
		}
		try {
			if (messageconnection != null)
				messageconnection.close();
			else
				flag = false;
		} catch (Exception e) {
			issendsuc = false;
			return false;
		}
		issendsuc = false;
		return flag;
	}

	// 读取 logo.pak 的文件索引并载入三张 logo 图片
	private void initLogo() {
		// The header is a short giving the header length and a short giving the number of entries,
		// followed by a UTF name, an int offset, to which the header length is added, and a short
		// length for each entry. A read failure is printed and leaves the index as it is.
		try {
			DataInputStream is = new DataInputStream(
					DeviceManager.device.getResourceAsStream("/logo.pak"));
			int fl_length = is.readShort();
			int numFiles = is.readShort();
			fileList = new String[numFiles];
			fileOffset = new int[numFiles];
			fileLength = new int[numFiles];
			for (int i = 0; i < numFiles; i++) {
				fileList[i] = is.readUTF();
				fileOffset[i] = is.readInt() + fl_length;
				fileLength[i] = is.readShort();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each logo is looked up by name in the index. A failed lookup or decode leaves that slot
		// null after printing the error.
		imglogo = new Image[3];
		for (int i = 0; i < 3; i++) {
			try {
				byte[] data = getResource_ex("logo" + i + ".png");
				imglogo[i] = Image.createImage(data, 0, data.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finds the entry by name with a linear search, reads exactly its recorded length from the
	 * separate resource "/_" plus the entry's index, and lowers the first byte by 8 before
	 * returning it. It returns null when the name is absent or any read fails; lengths are read as
	 * shorts, so entries are limited to 32767 bytes.
	 */
	public static byte[] getResource_ex(String resourceName) throws Exception {
		byte[] bs;
		try {
			for (int i = 0; i < fileList.length; i++) {
				if (resourceName.equals(fileList[i])) {
					DataInputStream is = new DataInputStream(
							DeviceManager.device.getResourceAsStream("/_" + i));
					bs = new byte[fileLength[i]];
					is.readFully(bs);
					is.close();
					// 还原被改动的首字节
					bs[0] -= 8;
					return bs;
				}
			}
			return null;
		} catch (Exception e) {
			bs = null;
		}
		return bs;
	}

	/**
	 * Reads the start of record 1, which has the same first three fields as SaveRecord writes: a
	 * boolean saved flag, a UTF time string and a byte level. It copies the level to SRC_LEVEL for
	 * the continue option; failures are printed and leave the current values.
	 */
	public void LoadSaveTimeInfo() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RMS_NAME, true);

			byte[] data = null;
			ByteArrayInputStream byteInputStream = null;
			DataInputStream dis = null;

			data = rs.getRecord(1);
			byteInputStream = new ByteArrayInputStream(data);
			dis = new DataInputStream(byteInputStream);
			isSave = dis.readBoolean();
			String saveT = dis.readUTF();
			// An empty stored time is shown as the placeholder pattern instead.
			if (saveT.equals("")) {
				saveT = "--/-- --/--";
			}
			saveTime = saveT;
			LEVEL = dis.readByte();
			SRC_LEVEL = LEVEL;
			dis.close();
			byteInputStream.close();
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only when the store holds no records, writes one record of the current isSave, saveTime and
	 * LEVEL so that record id 1 exists; exceptions are ignored.
	 */
	public void InitSaveInfo() {

		try {
			RecordStore rs = RecordStore.openRecordStore(RMS_NAME, true);

			if (rs.getNumRecords() == 0) {

				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(byteOutputStream);
				dos.writeBoolean(isSave);
				dos.writeUTF(saveTime);

				dos.writeByte(LEVEL);

				byte[] recordOut = byteOutputStream.toByteArray();
				rs.addRecord(recordOut, 0, recordOut.length);
				dos.close();
				byteOutputStream.close();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	
	/**
	 * Resets score, target, row timer, colour count and row offset to the first stage whatever
	 * argument is given, then fills the board with four rows; because each row pushes the others
	 * down 18 pixels, they end at y 84, 66, 48 and 30.
	 */
	public void InitPao(int level) {
		LEVEL = 1;
		INTEGRAL = 0;
		YAO_INTEGRAL = 3000;
		ADD_TYPE = 0;
		PAO_TYPE = 3;
		ADDTIME = 12000;
		CURTIME = 0;
		this.paos.removeAllElements();
		for (int i = 0; i < 4; i++) {// 初始行数
			addRowPao(false);
		}
	}

	/**
	 * Rebuilds four rows for a lost life while keeping the score, level and difficulty.
	 */
	public void InitPao_k(int level) // 游戏初始界面4行数据
	{
		this.paos.removeAllElements();
		for (int i = 0; i < 4; i++) {// 初始行数
			addRowPao(false);
		}
	}

	// 向上添加一行
	public void addRowPao(boolean isLine) {
		// Pushes every bubble on the board down 18 pixels, then adds a row of 14 random colours at
		// y = 30, starting at x = 20 or at x = 10 depending on ADD_TYPE. For example, with
		// ADD_TYPE 0 the new row covers x = 20..280, and with 1 it covers x = 10..270.
		int size = this.paos.getSize();
		for (int i = 0; i < size; i++) {
			Pao pao = (Pao) this.paos.getElement(i);
			pao.y += 18;
		}
		int c;
		Pao pao;
		if (ADD_TYPE == 0) {
			ADD_TYPE = 1;

			c = 20;
			for (int i = 0; i < 14; i++) {
				pao = new Pao((byte) random(2, 0, PAO_TYPE), c, 30);
				this.paos.addElement(pao);
				c += 20;
			}
		} else if (ADD_TYPE == 1) {
			ADD_TYPE = 0;
			c = 10;
			for (int i = 0; i < 14; i++) {
				pao = new Pao((byte) random(2, 0, PAO_TYPE), c, 30);
				this.paos.addElement(pao);
				c += 20;
			}
		}
		// Keeps paos in ascending y; isLine also rebuilds the aiming guide so it accounts for the
		// new row.
		setPaoLayer();
		if (isLine) {
			InitLine();
		}
	}

	/**
	 * Resumes background music only when isMusic is set, and clears _kld in every case so the next
	 * hide moves play to the menu again.
	 */
	@Override
	protected void showNotify() {
			if (isMusic) {
				CCanvas.isMusic = true;
				// GS_GAME and GS_MENU play track 1; every other status plays track 0.
				if ((gameStatus != GS_GAME) && (gameStatus != GS_MENU)) {
					CCanvas.musicIndex = 0;
					backMusic.bass_play(CCanvas.musicIndex);
				} else {
					CCanvas.musicIndex = 1;
					backMusic.bass_play(CCanvas.musicIndex);
				}
			}
		CCanvas._kld = false;
	}

	/**
	 * Music stops in every branch; only the move from GS_GAME to GS_MENU depends on _kld.
	 */
	@Override
	protected void hideNotify() {
		if (_kld) {
			backMusic.bass_stop();
		} else {
			// Leaving the canvas in GS_GAME moves it to GS_MENU; showNotify then picks track 1
			// for either status.
			if (gameStatus == GS_GAME) {
				gameStatus = GS_MENU;
				 backMusic.bass_stop();
			} else {
				 backMusic.bass_stop();
			}
		}
	}

	/**
	 * Clears the screen and sets the font every frame. In GS_GAME a pending touch is first turned
	 * into an aim and a shot before the status checks below.
	 */
	@Override
	protected void paint(Graphics g) {
		   g.setColor(0);
		   g.setFont(s_Font);
		   g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		   
		if (gameStatus == GS_GAME) {
			if (point_k == 1) {
				point_k = 0;
				// Aims at the stored touch and then records -5 as the pending key for GameAI,
				// which fires if that code maps to the FIRE game action.
				poiMoveLine(point_x, point_y);
				keyPressed(-5);
				System.out.println("3333333333333");
			}
		}
		// Paused: redraws the screen that was active, picked by oldgameStatus, with the loaders
		// called in their draw-only mode, then covers it with the centred box and the pause image.
		if (gameStatus == is_pause) {
			if (oldgameStatus == GS_LOG) {
				drawLOG(g);
			} else if ((oldgameStatus == GS_TITLE) || (oldgameStatus == GS_EXITGAME)) {
				drawTitle(g);
			} else if (oldgameStatus == GS_LOADRES) {
				drawLoadRES(g, true);
			} else if ((oldgameStatus == GS_MAP)
					|| (oldgameStatus == GS_DUIHUA)) {
				drawBigMap(g);
			} else if (oldgameStatus == GS_INFO) {
				drawStrInfo(g);
			} else if (oldgameStatus == GS_LOAD_MAP) {
				drawLoadMap(g, true);
			} else {
				draw(g);
			}
			drawBackRect1(g);
			if (exitImage == null) {
				exitImage = createImage("/exit");
			}
			if (img_pause == null) {
				img_pause = createImage("/pause");
			}
			g.drawImage(img_pause, SCREEN_W / 2, SCREEN_H / 2, 3);
		} else {
			// Not paused: the state machine draws and advances, then the soft-key images are drawn
			// where SoftLeft and SoftRight allow. The right one is placed using okImage's size.
			drawGame(g);
			if (SoftLeft) {
				drawImage(g, okImage, 0, SCREEN_H - okImage.getHeight(), 0);
			}
			if (SoftRight) {
				drawImage(g, exitImage, SCREEN_W - okImage.getWidth(), SCREEN_H
						- okImage.getHeight(), 0);
			}
		}
	}

	/**
	 * Stores the activation flag under "simv"/cun_0 and commits at once. Several draw paths call
	 * it on every frame of their screen.
	 */
	public static void levelrms() {
		SharedPreferences.Editor sharedata = MeteoroidActivity.instance
				.getSharedPreferences("simv", 0).edit();
		sharedata.putInt("cun_0", currentLevel_k);
		sharedata.commit();
	}

	/**
	 * Restores the activation flag with 0 as the default.
	 */
	public static void levaelread() {
		SharedPreferences sharedata = MeteoroidActivity.instance
				.getSharedPreferences("simv", 0);
		currentLevel_k = sharedata.getInt("cun_0", 0);
	}

	/**
	 * Stores starting lives and revive items under "simvk" and commits at once.
	 */
	public static void levelrms_k() {
		SharedPreferences.Editor sharedata = MeteoroidActivity.instance
				.getSharedPreferences("simvk", 0).edit();
		sharedata.putInt("cun_0", glife);
		sharedata.putInt("cun_1", grevive);
		sharedata.commit();
	}

	/**
	 * Restores starting lives and revives with defaults 1 and 0.
	 */
	public static void levaelread_k() {
		SharedPreferences sharedata = MeteoroidActivity.instance
				.getSharedPreferences("simvk", 0);
		glife = sharedata.getInt("cun_0", 1);
		grevive = sharedata.getInt("cun_1", 0);
	}

	/**
	 * For 0, sets player_aim_p so the next drawGame returns to the title; for any value it then
	 * resumes music through showNotify and clears the pending-activation flag.
	 */
	public void sb(int aim_k) {
		switch (aim_k) {
		case 0:
			player_aim_p = 1;
			break;
		}
		showNotify();
		player_aim_j = 0;
	}

	/**
	 * 道具赠送
	 */
	public void cg(int level) {
		// Grants a finished purchase by id: 0 activates and sets status 9, 1 sets starting lives
		// to 2 with one spare for this run, and 2 adds a revive. Each case stores the change
		// before music resumes and the pending flag is cleared.
		switch (level) {
		case 0:
			currentLevel_k = 1;
			levelrms();
			gameStatus = 9;
			break;
		case 1:
			glife = 2;
			glife_k = 1;
			CCanvas.levelrms_k();
			break;
		case 2:
			grevive++;
			CCanvas.levelrms_k();
			break;
		}
		showNotify();
		player_aim_j = 0;
	}

	/**
	 * Records which item is being bought before handing the number and text to MainMIDlet.buy.
	 */
	public void iap_sendsim(String num, String body, int smsid) {
		smsID = smsid;
		MainMIDlet.instance.buy(num, body);
	}

	
	/**
	 * Per-frame dispatcher of the state machine: each case draws its screen and, in most cases,
	 * also reads and clears the pending key and may change gameStatus for the next frame.
	 */
	public void drawGame(Graphics g) 
	{
		// A pending player_aim_p overrides the current status: it returns to the title, marks its
		// images for reload, clears input and soft keys, and stores the activation flag.
		if (player_aim_p == 1) {
			gameStatus = 3;
			isInitTitle = false;
			clearKeyCode();
			SoftLeft = false;
			SoftRight = false;
			player_aim_f = 1;
			player_aim_p = 0;

			levelrms();

			mState = -1;
		} else {
			switch (gameStatus) {
			// Logo phase. Demo mode leaves at once, otherwise about 40 white frames are shown
			// first; in both paths gameStatus is still GS_LOG here, so the first music test
			// selects track 0.
			case GS_LOG: 
				if (is_demo) {
					isMusic = true;
					if (gameStatus == GS_LOG || gameStatus == GS_TITLE) {
						musicIndex = 0;
						backMusic.bass_play(musicIndex);
					} else if (gameStatus == GS_MENU) {
						musicIndex = 1;
						backMusic.bass_play(musicIndex);
					}
					// 进入游戏
					loadNum = 0;
					isTitle = true;
					gameStatus = GS_TITLE;
					SoftLeft = false;
					SoftRight = false;
					mState = -1;
					System.gc();
					waitAnyTime(10);
				} else {
					// logtime is static and capped at 50, so it is never reset here. If GS_LOG is
					// entered again after 40 frames, it jumps straight to the title.
					if (logtime < 50)
						logtime++;
					if (logtime < 20) {
						g.setColor(0xFFFFFF);
						g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
						g.fillRect(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					} else if (logtime < 40 && logtime >= 20) {
						g.setColor(0xFFFFFF);
						g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
						g.fillRect(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
					}
					if (logtime >= 40) {
						isMusic = true;
						if (gameStatus == GS_LOG || gameStatus == GS_TITLE) {
							musicIndex = 0;
							backMusic.bass_play(musicIndex);
						} else if (gameStatus == GS_MENU) {
							musicIndex = 1;
							backMusic.bass_play(musicIndex);
						}
						// 进入游戏
						loadNum = 0;
						isTitle = true;
						gameStatus = GS_TITLE;
						SoftLeft = false;
						SoftRight = false;
						mState = -1;
						System.gc();
						waitAnyTime(10);
					}
				}
				break;
			
			// Passes straight through to the title with no soft keys and no sub-screen.
			case GS_CG:
				gameStatus = GS_TITLE;
				SoftLeft = false;
				SoftRight = false;
				mState = -1;
				break;

			case GS_TITLE:
				drawTitle(g);
				drawMenu(g);	
				break;
				
			// In-game menu drawn over the frozen board. qiImgs are reloaded if TitleDispose
			// released them, and isMenu chooses between the menu itself and one of its
			// sub-screens.
			case GS_MENU:
				if(qiImgs==null)
				{
					qiImgs=new Image[2];
					qiImgs[0]=createImage("/q0");
					qiImgs[1]=createImage("/q1");
				}
				Initnewpaint();
				draw(g);
				if (isMenu)
					drawSupMenu(g);
				else
					drawMenu(g);
				drawQi(g);
				break;
				
			// Resource loading draws first: drawLoadRES moves loadNum from 0 to 1 on the first
			// frame, so the test below passes only after step 8 has wrapped it back to 0.
			case GS_LOADRES:
				drawLoadRES(g, false);
				if (loadNum == 0) {
					if (isMusic) {
						musicIndex = 1;
						backMusic.bass_fixFlashBug();
						if (!(backMusic.bass_last == musicIndex)) {
							backMusic.bass_play(musicIndex);
						}
					}

					// The first load after start goes through GS_HELPMAP, and later loads go
					// straight to the fade-in.
					if (IsDraw)
						gameStatus = GS_HELPMAP;
					else
						gameStatus = GS_SCREENSHOTS;

					// Resets the fade mode, record slot and both character animations for the new
					// round.
					GS_SS_TYPE = 1;
					selSLUI = 1;
					s0ID = 00;
					delay0 = 30;
					s1ID = 00;
					delay1 = 50;
					// Stage number from LEVEL: 1..5 gives 1, 6..10 gives 2, and so on up to
					// 36..40, which gives 8; a higher LEVEL keeps the previous value.
					if(LEVEL <= 5)
						DAO_LEVEL = 1;
					else if(LEVEL <= 10)
						DAO_LEVEL = 2;
					else if(LEVEL <= 15)
						DAO_LEVEL = 3;
					else if(LEVEL <= 20)
						DAO_LEVEL = 4;
					else if(LEVEL <= 25)
						DAO_LEVEL = 5;
					else if(LEVEL <= 30)
						DAO_LEVEL = 6;
					else if(LEVEL <= 35)
						DAO_LEVEL = 7;
					else if(LEVEL <= 40)
						DAO_LEVEL = 8;
				}
				break;
				
			case GS_GAME:
				draw(g);
				break;
				
			case GS_SCREENSHOTS:
				draw(g);
				// Screenshots returns true once the transition has finished. Clearing GS_SS_TYPE
				// then stops it from replaying when play (GS_GAME) resumes.
				if (Screenshots(g, GS_SS_TYPE, 0, 0, SCREEN_W, SCREEN_H,
						SCREEN_MEASURE, SCREEN_TIME, INTERVAL)) {
					readyMusic.bass_wPlayer();
					GS_SS_TYPE = 0;
					gameStatus = GS_GAME;
				}
				break;

			// Status 9 (stage won). The activation flag is stored every frame, and the screen
			// offers saving when activated; otherwise it shows a continue prompt while an
			// activation purchase is pending, or moves on to the purchase pages.
			case 9:
				levelrms();
				if (currentLevel_k == 1) {
					drawImage(g, backImage, 0, 0, 0);
					drawInfoImg(g, "恭喜您挑战成功", "是否存档？");
					if (isGameSave) {
						drawOkImage(true);
						drawInfoImg(g, "游戏保存成功！");
						// Key 8 is the value of Canvas.FIRE. A touch anywhere also dismisses the
						// "saved" message and continues to map loading (15).
						if (isKeyPrCode(-6) || isKeyPrCode(8)
								|| setPointer(getX(), getY(), 0, 0, SCREEN_W,
										SCREEN_H)) {
							gameStatus = 15;
							isGameSave = false;
							GameDispose();
						}
						System.out.println("1111111");
					} else {
						drawOkImage(true);
						drawExitImage(true);
						// Confirm saves only when LEVEL sits on a stage boundary, after NextMap
						// has prepared the next map; -7 goes to the map without saving.
						if (isKeyPrCode(-6) || isKeyPrCode(8)) {
							if (LEVEL == 6 || LEVEL == 11 || LEVEL == 16
									|| LEVEL == 21 || LEVEL == 26
									|| LEVEL == 31 || LEVEL == 36) {
								NextMap(g);
								SaveRecord(selSLUI);
								isGameSave = true;
							}
						} else if (isKeyPrCode(-7)) {
							NextMap(g);
							gameStatus = 15;
							GameDispose();
						}
					}
					clearKeyCode();
				} else {
					drawImage(g, backImage, 0, 0, 0);
					// currentLevel_k is not 1 in this branch, so only a pending activation
					// purchase (player_aim_j) keeps this prompt up.
					if (currentLevel_k == 1 || player_aim_j != 0) {
						drawInfoImg(g, "恭喜您挑战成功", "点击确定进入下一关卡");
						drawOkImage(true);
						if (isKeyPrCode(-6) || isKeyPrCode(8)) {
							if (LEVEL == 6 || LEVEL == 11 || LEVEL == 16
									|| LEVEL == 21 || LEVEL == 26
									|| LEVEL == 31 || LEVEL == 36) {
								NextMap(g);
								gameStatus = 15;
								GameDispose();
							}
						}
						clearKeyCode();
					} else {
						// Not activated and nothing pending: the purchase pages start at status
						// 20.
						gameStatus = 20;
					}
				}
				break;
				
			// Status 10 (lost). Outside demo, confirm opens the shop with the revive card selected
			// and returns to play (6) when closed; -7 frees the game resources and returns to the
			// title.
			case 10:
				draw(g);
				if (!is_demo) {
					drawInfoImg(g, "很遗憾，闯关失败", "是否进入商城购买复活？");
					drawExitImage(true);
					drawOkImage(true);
					if (isKeyPrCode(-6) || isKeyPrCode(8)) {
						// 商店
						old_gStatus = 6;
						gameStatus = 91;
						gshopk = 1;
					}
					if (isKeyPrCode(-7)) {
						gameStatus = 3;
						SoftLeft = false;
						SoftRight = false;
						mState = -1;
						isInitTitle = false;
						GameDispose();
						mState = -1;
						clearKeyCode();
					}
				} else {
					drawInfoImg(g, "很遗憾，闯关失败", "点击确定返回菜单");
					drawOkImage(true);
					if (isKeyPrCode(-6) || isKeyPrCode(8)) {
						gameStatus = 3;
						SoftLeft = false;
						SoftRight = false;
						mState = -1;
						isInitTitle = false;
						GameDispose();
						mState = -1;
						clearKeyCode();
					}
				}

				break;
				
			// Confirms leaving play for the title. Confirm switches to track 0 when it is not
			// already playing and frees the game resources; -7 goes back to the in-game menu.
			case GS_QUEREN:
				drawQueren(g);
				if (isKeyPrCode(-6)) {
					if (isMusic) {
						musicIndex = 0;
						if (!(backMusic.bass_last == musicIndex)) {
							backMusic.bass_play(musicIndex);
						}
					}
					mState = -1;
					isTitle = true;
					SoftLeft = false;
					SoftRight = false;
					gameStatus = GS_TITLE;
					mState = -1;
					GameDispose();
					isInitTitle = false;
				} else if (isKeyPrCode(-7)) {
					gameStatus = GS_MENU;
				}
				clearKeyCode();
				break;
				
			// Exit confirmation. -6 stops run's loop, which then quits the application; -7 returns
			// to the title, which is the only outcome that leaves isTitle and isMenu set.
			case GS_EXITGAME:
				drawExitGame(g);
				if (isKeyPrCode(-6)) {
					is_Running = false;
				} else if (isKeyPrCode(-7)) {
					isTitle = true;
					gameStatus = GS_TITLE;
					SoftLeft = false;
					SoftRight = false;
					mState = -1;
				}
				isTitle = false;
				isMenu = false;
				if (gameStatus == GS_TITLE) {
					isTitle = true;
					isMenu = true;
				}
				clearKeyCode();
				break;
				
			// Stage map. The first confirm shows the stage name, and the second releases the map
			// images from the cache under the same names drawLoadMap used and starts loading the
			// round.
			case GS_MAP:
				drawBigMap(g);
				if (isKeyPrCode(-6) || isKeyPrCode(FIRE)) {
					if (isDrawGQ) {
						isDrawGQ = false;
						GS_SS_TYPE = 1;
						gameStatus = GS_LOADRES;
						int i;
						removeImage("/map0");
						for (i = 0; i < img_map1.length; i++)
							removeImage("/"+(i+1)+"-1");
						img_map1=null;
						for (i = 0; i < img_map2.length; i++)
							removeImage("/"+(drawMap_id + 1)+"-"+(i+1));
						img_map2=null;
						for (i = 0; i < 8; i++)
							removeImage("/"+(i+1)+"-3");
						mapImage=null;
						ImgSpeakxl1=null;
						removeImage("/tx1");
						removeImage("/tx2");
						System.gc();
						
					} else
						isDrawGQ = true;
				}
				clearKeyCode();
				break;
				
			// drawLoadMap advances one step per frame; when loadMNum wraps back to 0 the map is
			// ready, and the first dialogue entry of the stage is wrapped before the tip screen.
			case GS_LOAD_MAP:
				drawLoadMap(g, false);
				if (loadMNum == 0) {
					// 取剧情字符串
					infoID = -1;
					old_Map_id = drawMap_id;
					strMapid_i = 0;
					story_id = 0;
					strmap_id = drawMap_id;
					storyString = parseTxt(str_Map[strmap_id][strMapid_i],
							200, g.getFont(), '\n');
					gameStatus = GS_INFO;
				}
				clearKeyCode();
				break;
				
			// Tip screen. Confirm rewinds the dialogue to the stage's first entry, frees the two
			// loading images used only here, and opens the dialogue.
			case GS_INFO:
				drawStrInfo(g);
				if (isKeyPrCode(-6) || isKeyPrCode(FIRE)) {
					// 读剧情
					strMapid_i = 0;
					story_id = 0;
					strmap_id = drawMap_id;
					gameStatus = GS_DUIHUA;
					storyString = parseTxt(str_Map[strmap_id][strMapid_i],
							200, g.getFont(), '\n');
					removeImage("/l0");
					loadImg0 = null;
					removeImage("/l3");
					loadImg3 = null;
					System.gc();
					waitAnyTime(20);
				}
				clearKeyCode();
				break;
				
			// drawDuihua reads the confirm key itself before the key is cleared here.
			case GS_DUIHUA:
				drawDuihua(g);
				clearKeyCode();
				break;
				
			// Game completed. A touch anywhere returns to the title and frees the game resources.
			case GS_TONGGUAN:
				drawImage(g, backImage, 0, 0, 0);
				drawInfoImg(g, "恭喜您已通关", "触摸屏幕返回");
				if (setPointer(getX(), getY(), 0, 0, SCREEN_W, SCREEN_H)) {
					gameStatus = GS_TITLE;
					isInitTitle = false;
					SoftLeft = false;
					SoftRight = false;
					GameDispose();
					mState = -1;
					clearKeyCode();
				}
				break;
				
			// Status 19, the save prompt after a stage. Confirm saves when activated, otherwise it
			// goes straight to map loading; -7 skips saving. Once saved, a key or touch continues.
			case 19:
				draw(g);
				if (isGameSave) {
					levelrms();
					if (currentLevel_k == 1) {
						drawInfoImg(g, "游戏保存成功！");
					}
					if (isKeyPrCode(-6) || isKeyPrCode(8)
							|| setPointer(getX(), getY(), 0, 0, SCREEN_W,
									SCREEN_H)) {

						gameStatus = 15;
						isGameSave = false;
						GameDispose();
					}
				} else {

					drawSaveGame(g);
					if (isKeyPrCode(-6)) {
						levelrms();
						if (currentLevel_k == 1) {
							SaveRecord(selSLUI);
							isGameSave = true;
						} else {
							gameStatus = 15;
							GameDispose();
						}
					} else if (isKeyPrCode(-7)) {
						gameStatus = 15;
						GameDispose();
					}
				}

				clearKeyCode();
				break;
				
			// Purchase pages 20 and 21 draw their background and the continue image in the
			// rectangle that pointerPressed hit-tests, sized from queding.
			case 20:
				if (bg1 == null)
					bg1 = createImage("/bg1");
				g.drawImage(bg1, 0, 0, 0);
				g.drawImage(jixu,(SCREEN_W - queding.getWidth()) / 2, SCREEN_H- queding.getHeight() - 30, 0);
				break;
				
			case 21:
				if (bg2 == null)
					bg2 = createImage("/bg2");
				g.drawImage(bg2, 0, 0, 0);
				g.drawImage(jixu,(SCREEN_W - queding.getWidth()) / 2, SCREEN_H- queding.getHeight() - 30, 0);
				break;
				
			// Last purchase page: the confirm button, and the image at the top-left that matches
			// the 100 by 50 skip area in pointerPressed.
			case 22:
				if (bg3 == null)
					bg3 = createImage("/bg3");
				g.drawImage(bg3, 0, 0, 0);
				g.drawImage(queding,
						(SCREEN_W - queding.getWidth()) / 2, SCREEN_H
								- queding.getHeight() - 30, 0);
				g.drawImage(qux, 0, 0, 0);
				break;
			
			// Shop. Its images are loaded directly, outside the cache, and failures are ignored.
			// The highlight frame moves to x = 25 or 185 for the selected card, and a
			// starting-lives value of 9 shows the extra life as already bought.
			case 91:
				try {
					if (shop_bg == null)
						shop_bg = Image.createImage("/shop_bg.png");
					if (shop_k == null)
						shop_k = Image.createImage("/shop_k.png");
				} catch (Exception e) {
				}
				g.drawImage(shop_bg, 0, 0, 0);
				switch (gshopk) {
				case 0:
					g.drawImage(shop_k, 25, 130, 0);
					if (glife == 9)
						drawRString(g, "已购买", 160, 390, 0xFFFF00, 0xCC8F33, 17);
					else 
						drawRString(g, "玩家初始生命条数+1", 160, 390, 0xFFFF00, 0xCC8F33, 17);
					break;
				case 1:
					g.drawImage(shop_k, 185, 130, 0);
					drawRString(g, "可获得1个死亡复活道具", 160, 390, 0xFFFF00, 0xCC8F33, 17);
					break;
				}
				break;
				
			// Purchase prompts drawn over the frozen board; inCore handles their keys on the game
			// thread.
			case 99:
				draw(g);
				drawSMS(g, 0, 0, SCREEN_W, SCREEN_H, null, SCREEN_W, SCREEN_H,
						opBUY.strDes, opBUY.hasSendNum, money);
				break;
			case 100:
				draw(g);
				drawBackRect1(g);
				drawSMS(g, 0, 0, SCREEN_W, SCREEN_H, null, SCREEN_W, SCREEN_H,
						lostBUY.strDes, lostBUY.hasSendNum, lostBUY.needSendNum);
				break;
			case GS_HELPMAP:
				// A one-frame pass-through that clears IsDraw, so the next load goes directly to
				// GS_SCREENSHOTS.
				IsDraw = false;
				gameStatus = GS_SCREENSHOTS;
				break;
			// Purchase succeeded: confirm returns to play (6).
			case 103:
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				Tools.drawAlphaRect(g, argb, 0, 0, SCREEN_W, SCREEN_H, false);
				draw(g);
				drawBackRect1(g);
				g.setColor(0xFFFFFF);
				drawRString(g, "激活成功", SCREEN_W>>1, SCREEN_H>>1, 0xFFFF00, 0xCC8F33, 17);
				drawOkImage(true);
				if (isKeyPrCode(-6) || isKeyPrCode(8)) {
					gameStatus = 6;
				}
				clearKeyCode();
				break;
			// Send failed: -6 returns to the purchase prompt to retry, and -7 frees the game
			// resources and returns to the title.
			case 104:
				g.setClip(0, 0, SCREEN_W, SCREEN_H);
				Tools.drawAlphaRect(g, argb, 0, 0, SCREEN_W, SCREEN_H, false);
				draw(g);
				drawBackRectImg(g);
				g.setColor(0xFFFFFF);
				drawRString(g, "发送失败", SCREEN_W>>1, SCREEN_H>>1, 0xFFFF00, 0xCC8F33, 17);
				drawRString(g, "重试", 3, SCREEN_H-3, 0xFFFF00, 0xCC8F33, 32|4);
				drawRString(g, "取消", SCREEN_W-3, SCREEN_H-3, 0xFFFF00, 0xCC8F33, 32|8);
				if (isKeyPrCode(-7)) {
					gameStatus = 3;
					SoftLeft = false;
					SoftRight = false;
					mState = -1;
					isTitle = true;
					isInitTitle = false;
					GameDispose();
				}
				if (isKeyPrCode(-6)) {
					gameStatus = 99;
				}
				clearKeyCode();
				break;

			// Exit-link screen. The text is rewrapped every frame, and inCore handles its keys.
			case 110:

				g.setClip(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
				g.setColor(0);
				g.fillRect(0, 0, CCanvas.SCREEN_W, CCanvas.SCREEN_H);
				drawexit(g, CCanvas.SCREEN_W, CCanvas.SCREEN_H, parseTxt(
						strExit, CCanvas.SCREEN_W, smallFont, '\n'));
				break;
			}
		}
	}

	
	/**
	 * Derives the next stage map from LEVEL, which NextLevel has already raised (for example LEVEL
	 * 6 gives map 1), and rewinds that stage's dialogue to its first entry.
	 */
	public void NextMap(Graphics g) {
		if(LEVEL <= 5)
			drawMap_id = 0;
		else if(LEVEL <= 10)
			drawMap_id = 1;
		else if(LEVEL <= 15)
			drawMap_id = 2;
		else if(LEVEL <= 20)
			drawMap_id = 3;
		else if(LEVEL <= 25)
			drawMap_id = 4;
		else if(LEVEL <= 30)
			drawMap_id = 5;
		else if(LEVEL <= 35)
			drawMap_id = 6;
		else if(LEVEL <= 40)
			drawMap_id = 7;

		// 取剧情字符串
		old_Map_id = drawMap_id;
		strMapid_i = 0;
		story_id = 0;
		strmap_id = drawMap_id;
		storyString = parseTxt(str_Map[strmap_id][strMapid_i],
				200, g.getFont(), '\n');

		// Makes the next entry into GS_SCREENSHOTS play the screen transition again.
		GS_SS_TYPE = 1;
	}

	/**
	 * Ending message over the board. The box image is drawn in two clipped bands, as in
	 * drawBackRect, the message is wrapped every rowSize characters, and confirm returns to the
	 * title.
	 */
	public void drawTongguan(Graphics g) {
		draw(g);
		if (mImgs == null)
			mImgs = createImage("/k0");
		int x = (SCREEN_W >> 1) - 83;
		int y = (SCREEN_H >> 1) - 90 + 15;
		int w = mImgs.getWidth();
		// The second band starts h pixels below y, so a large h pushes the lower band further
		// down.
		int h = y - (mImgs.getHeight() >> 6);
		g.setClip(x, y, w, h);
		drawImage(g, mImgs, x, y, 0);
		g.setClip(x, y + h, w, h);
		drawImage(g, mImgs, x, y + h - (mImgs.getHeight() - h), 0);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		x += 20;
		y += 60;
		// wrap the message into rows of rowSize characters
		int rowSize = (w - 40) / FONT_WIDTH;
		// For example a 200-pixel-wide box with 16-pixel glyphs gives (200 - 40) / 16 = 10
		// characters per row.
		String info = "\u606d\u559c\u60a8\u5df2\u901a\u5173,\u8bf7\u671f\u5f85\u66f4\u7cbe\u5f69\u7684\u4e0b\u4e00\u7248\u672c\uff01";
		for (int n = 0; n < info.length(); n += rowSize) {
			if (n + rowSize > info.length())
				drawRString(g, info.substring(n, info.length()), x, y, 0xffff00, 0xcc8f33);
			else
				drawRString(g, info.substring(n, n + rowSize), x, y, 0xffff00, 0xcc8f33);
			y += FONT_HIGHT;
		}
		// Clearing isInitTitle makes drawTitle reload its images when GS_TITLE is drawn again.
		if (isKeyPrCode(-6) || isKeyPrCode(FIRE)) {
			isInitTitle = false;
			gameStatus = GS_TITLE;
			SoftLeft = false;
			SoftRight = false;
			mState = -1;
		}
		clearKeyCode();
	}

	/**
	 * Shows one of the three logos centred on white according to logoNum's band, or the sound
	 * setup when logoNum is exactly 60; this method does not change logoNum.
	 */
	public void drawLOG(Graphics g) {
		// Only the first band checks imglogo for null; the others index it directly.
		if (logoNum < 20) {
			if (imglogo != null) {
				g.setColor(0xffffffff);
				g.fillRect(0, 0, SCREEN_W, SCREEN_H);
				g.drawImage(imglogo[0], (SCREEN_W >> 1)
						- (imglogo[0].getWidth() >> 1), (SCREEN_H >> 1)
						- (imglogo[0].getHeight() >> 1), 0);
			}

		} else if (logoNum >= 20 && logoNum < 40) {
			g.setColor(0xffffffff);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(imglogo[1], (SCREEN_W >> 1)
					- (imglogo[1].getWidth() >> 1), (SCREEN_H >> 1)
					- (imglogo[1].getHeight() >> 1), 0);

		}
		else if (logoNum >= 40 && logoNum < 60) {
			g.setColor(0xffffffff);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(imglogo[2], (SCREEN_W >> 1)
					- (imglogo[2].getWidth() >> 1), (SCREEN_H >> 1)
					- (imglogo[2].getHeight() >> 1), 0);
		} else if (logoNum == 60) {
			// Releases the logos before the sound setup takes over the screen.
			imglogo = null;
			 drawSetMusic(g);

		}
	}

	/**
	 * In-game menu touch map. Each button sets menuID and records -5, which drawSupMenu acts on
	 * through its FIRE check. The rectangles are (40, 200) for quit, (178, 132) for help, (120,
	 * 200) for resume and (205, 200) for save, and the last one toggles music.
	 */
	public void pointspm(int x, int y) {
		if  (setPointer(x,y,40,200,65,65)){	
			menuID=4;
			keyPressed(-5);
		}
		else if  (setPointer(x,y,178,132,46,45)){
			menuID=1;
			keyPressed(-5);
		}
	else if  (setPointer(x,y,120,200,65,65)){	
		menuID=0;
		keyPressed(-5);
	}
	else if  (setPointer(x,y,205,200,55,65)){	
		menuID=3;
		keyPressed(-5);
	}
		
	else if  (setPointer(x,y,228,130,45,45)){	
			// Playback restarts only in GS_LOG, GS_TITLE (track 0) and GS_MENU (track 1). In others
			// only the flag changes.
			if (!isMusic) {
			// Turning music on restarts a track only on the logo, title or menu screens; turning
			// it off stops it at once.
			isMusic = true;
			if ((gameStatus == GS_LOG)||(gameStatus == GS_TITLE)) {
				musicIndex=0;
				backMusic.bass_play(musicIndex);
			}
			else if (gameStatus == GS_MENU) {
				
				musicIndex=1;
				backMusic.bass_play(musicIndex);			
				
			}
		} else if (isMusic) {
			isMusic = false;
			backMusic.bass_stop();

		}
	}

	}

	/**
	 * In-game menu. While a save message is up, any key or touch closes it; otherwise confirm
	 * applies menuID (0 resume, 1 help, 2 settings, 3 save prompt, 4 quit confirm), -7 resumes
	 * play, and UP and DOWN cycle 0..4 with wrap-around.
	 */
	public void drawSupMenu(Graphics g) {
		int x = (SCREEN_W >> 1)-66;
		int y = (SCREEN_H >> 1)-117+27;
		if (isGameSave) {
			g.drawImage(new_back_1, 160,
					(480-new_back.getHeight())/2-5,
					Graphics.TOP | Graphics.HCENTER);
			g.drawImage(new_sr[2], 160,
					(480-new_back.getHeight())/2-20+55,
					Graphics.TOP | Graphics.HCENTER);

			
			// The touch test reads the last press point, and a hit resets it, so one touch closes
			// the message only once.
			if (isKeyPrCode(-7)||isKeyPrCode(-6)||isKeyPrCode(FIRE)||setPointer(getX(), getY(),0,0,SCREEN_W, SCREEN_H)) {
				isGameSave = false;
				clearKeyCode();
			}

		} else {
			g.drawImage(new_back, 160,
			(480-new_back.getHeight())/2-20,
			Graphics.TOP | Graphics.HCENTER);
			
			if (!isMusic)
			g.drawImage(new_sundx, 230,
			(480-new_back.getHeight())/2-20,
			0);
		}

		if (isKeyPrCode(-6)||isKeyPrCode(FIRE)) {
			
			switch (menuID) {
			case 0:
				gameStatus = GS_GAME;
				break;
			case 1:
				isMenu = false;
				mState = 0;
				drawInfoY = 0;
				break;
			case 2:
				isMenu = false;
				mState = 1;
				break;
				
			case 3:
				isMenu = false;
				mState = 5;
				break;
			}
		}
		// Item 4 is handled apart from the switch, which has no case for it.
		if (menuID==4&&(isKeyPrCode(-6)||isKeyPrCode(FIRE))) 
		{	
			gameStatus = GS_QUEREN;
		}
		else if (isKeyPrCode(-7)) {
			if (isGameSave)
				isGameSave = false;
			else
				gameStatus = GS_GAME;
		}

		if (!isGameSave) {
			if (isKeyPrCode(UP)) {
				if (menuID == 0){
					menuID=4;}
				else{
					menuID--;}
				

			} else if (isKeyPrCode(DOWN)) {
				if (menuID == 4)
					menuID = 0;
				else
					menuID++;			
			
				
			}
		

		}
		// The key is consumed and both soft keys are hidden at the end of every frame of this
		// menu.
		clearKeyCode();
		drawOkImage(false);
		drawExitImage(false);
	}

	/**
	 * Quit-to-title confirmation drawn over the board with both soft keys on; GS_QUEREN in
	 * drawGame reads the keys.
	 */
	public void drawQueren(Graphics g) {

		draw(g);
		
		g.drawImage(new_back_1, 160,
				(480-new_back.getHeight())/2-5,
				Graphics.TOP | Graphics.HCENTER);
		g.drawImage(new_sr[0], 160,
				(480-new_back.getHeight())/2-20+55,
				Graphics.TOP | Graphics.HCENTER);
		drawExitImage(true);
		drawOkImage(true);
	}

	public void drawExitGame(Graphics g) {
		drawTitle(g);

		drawBackRect1(g);
		drawRString(g, "\u662f\u5426\u9000\u51fa\u6e38\u620f\uff1f", SCREEN_W >> 1, (SCREEN_H >> 1)
				- (FONT_HIGHT >> 1), 0xffff00, 0xcc8f33, Graphics.TOP
				| Graphics.HCENTER);

		drawExitImage(true);
		drawOkImage(true);
	}

	/**
	 * Save prompt panel. Activated players see the save question and others see the other message,
	 * and the activation flag is stored every frame this panel is drawn.
	 */
	public void drawSaveGame(Graphics g) {
	
	
		g.drawImage(new_back_1, 160,
				(480-new_back.getHeight())/2-5,
				Graphics.TOP | Graphics.HCENTER);
		levelrms();
		if (currentLevel_k != 1){
			g.drawImage(new_sr[3], 160,
					(480-new_back.getHeight())/2-20+55,
					Graphics.TOP | Graphics.HCENTER);

		}
		else{
			g.drawImage(new_sr[1], 160,
					(480-new_back.getHeight())/2-20+55,
					Graphics.TOP | Graphics.HCENTER);

		}

		drawExitImage(true);
		drawOkImage(true);
	}

	/**
	 * Stage map: background, one marker for each stage before the current one, the animated marker
	 * of the current stage, and a flash image that appears one frame in 26.
	 */
	public void drawBigMap(Graphics g) {
		drawImage(g, imgBigMap, 0, 0, 0);

		if (drawMap_id > 0)
			for (int i = 0; i < img_map1.length; i++) {
				drawImage(g, img_map1[i], Map_x + gamelevelXY[i][0],
						gamelevelXY[i][1] + Map_y, 0);
			}

		// Needs img_map1, img_map2 and mapImage from drawLoadMap; img_map1 holds drawMap_id
		// entries, one for each earlier stage.
		drawImage(g, img_map2[mapFrame], Map_x
				+ gamelevelXY[drawMap_id][0], gamelevelXY[drawMap_id][1]
				+ Map_y, 0);
		
		if (S_id > 2)
			S_id = 0;
		// mapFrame steps through the img_map2 frames and wraps to 0.
		mapFrame++;

		if (mapFrame >= img_map2.length) {
			mapFrame = 0;
		}
		
		// The counter starts at 5, drops 5 per frame and is reloaded with 125 on the frame it
		// draws, so after the first flash it draws once every 26 frames.
		if (drawBackNum <= 0) {
			drawBackNum = 125;
			drawImage(g, mapImage[drawMap_id], Map_x + gamelevelXY[drawMap_id][0],
					gamelevelXY[drawMap_id][1] + Map_y, 0);
		} else
			drawBackNum -= 5;
		if (isDrawGQ) {
			drawGQ(g);
		}
	}

	/**
	 * Centres the box image horizontally with its top half its height above the screen middle,
	 * then draws one outlined line centred on that middle.
	 */
	public void drawInfoImg(Graphics g, String info) {
		if (mImgz == null)
			mImgz = createImage("/k0");

		int x = SCREEN_W >> 1;
		int y = (SCREEN_H >> 1) - (mImgz.getHeight() >> 1);
		drawImage(g, mImgz, x, y, Graphics.TOP | Graphics.HCENTER);
		y = SCREEN_H >> 1;
		drawRString(g, info, SCREEN_W >> 1, y - (FONT_HIGHT >> 1), 0xffff00,
				0xcc8f33, Graphics.TOP | Graphics.HCENTER);

	}

	/**
	 * Same box, with the first line one font height above the middle and the second line at the
	 * middle.
	 */
	public void drawInfoImg(Graphics g, String info, String info1) {
		if (mImgz == null)
			mImgz = createImage("/k0");

		int x = SCREEN_W >> 1;
		int y = (SCREEN_H >> 1) - (mImgz.getHeight() >> 1);
		drawImage(g, mImgz, x, y, Graphics.TOP | Graphics.HCENTER);
		y = (SCREEN_H >> 1) - FONT_HIGHT;
		drawRString(g, info, SCREEN_W >> 1, y, 0xffff00, 0xcc8f33,
				Graphics.TOP | Graphics.HCENTER);
		y += FONT_HIGHT;
		drawRString(g, info1, SCREEN_W >> 1, y, 0xffff00, 0xcc8f33,
				Graphics.TOP | Graphics.HCENTER);

	}

	/**
	 * Computes a box position from mImgs and hands it to the five-argument drawBackRect1, which
	 * centres the image on (x, y).
	 */
	public void drawBackRectImg(Graphics g) {
		if (mImgs == null)
			mImgs = createImage("/k0");
		int x = (SCREEN_W >> 1)-87;
		int y = (SCREEN_H >> 1)-90+15;
		int w = mImgs.getWidth(); 
		int h = y-(mImgs.getHeight() >> 6);
		drawBackRect1(g, x, y, w, h);
	}

	/**
	 * Centres mImgs on the screen, loading it into the cache if needed.
	 */
	public void drawBackRect1(Graphics g) {
		if (mImgs == null)
			mImgs = createImage("/k0");
		int x = SCREEN_W >> 1;
		int y = SCREEN_H >> 1;
		int w = mImgs.getWidth();
		int h = mImgs.getHeight();
		
		drawBackRect1(g, x, y, w, h);
	}

	/**
	 * Resets the clip to the whole screen before and after drawing, so earlier clips cannot cut
	 * the box.
	 */
	public void drawBackRect1(Graphics g, int x, int y, int w, int h) {


		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		
		drawImage(g, mImgs, x, y, Graphics.VCENTER | Graphics.HCENTER);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	
	}

	/**
	 * Draws the image in two clipped bands: the first shows its top h rows at y, and the second
	 * shows its bottom h rows from y + h to y + 2h. For example a 100-pixel image with h = 40
	 * shows rows 0..39 and then rows 60..99.
	 */
	public void drawBackRect(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
		
		drawImage(g, mImgs, x, y, 0);

		g.setClip(x, y + h, w, h);
		drawImage(g, mImgs, x, y + h - (mImgs.getHeight() - h), 0);

		g.setClip(0, 0, SCREEN_W, SCREEN_H);
	}

	/**
	 * Builds the shared help screen once. Missing images are ignored and left null, and when
	 * is_heng is set no QYHelp is created, so drawHelp then draws nothing.
	 */
	public void inithelp() {
		try{
		if (qyhelp == null) {
			help_k = new Image[1];
			for (int i = 0; i < 1; i++)
			try {
				if (is_heng)
					help_k[i] = Image.createImage("/help/help" + i + ".png");
				else
					help_k[i] = Image.createImage("/help/help" + i + ".png");
			} catch (Exception e) {

			}

			img_help = new Image[4];
			try {
				if (is_heng)
					img_bg = Image.createImage("/help/bj_1.png");
				else
					img_bg = Image.createImage("/help/bj_1.png");

				for (int i = 0; i < 4; i++)
					img_help[i] = Image.createImage("/help/help1_" + i + ".png");

				
			} catch (Exception e) {
				;
			}
			
			if (!is_heng)
			{
				qyhelp = new QYHelp(is_heng, 320, 480, strMenu, help_k, str_help,
						img_help, indexXY2, menuSize, 25);
				
			
			}
		} 
		}catch (Exception e) {
		}
	}

	/**
	 * Loads the menu and dialog images that are still null. An exception ends the current call,
	 * and the next call retries whatever is still missing.
	 */
	public static void Initnewpaint() {
		try{

		if (new_back == null)
			new_back = Image.createImage("/back.png");
		if (new_jixh == null)
			new_jixh = Image.createImage("/jixh.png");
		if (new_sundx == null)
			new_sundx = Image.createImage("/sundx.png");
		if (new_back_1 == null)
			new_back_1 = Image.createImage("/back_1.png");
		if (newk_1 == null)
			newk_1 = Image.createImage("/k_1.png");
		
		
		// new_sr holds the four prompt panels sr_1..sr_4, used by drawQueren, drawSupMenu and
		// drawSaveGame.
		if (new_sr == null) {
			new_sr = new Image[4];

			for (int i = 0; i < 4; i++)
				new_sr[i] = Image.createImage("/sr_" + (i + 1) + ".png");
		}
		if (new_cun == null)
			new_cun = Image.createImage("/cun.png");
		
	}catch (Exception e) {
		
	}
	}

	/**
	 * Title touch map. The first test's result is ignored, but a hit on the "more" image still
	 * consumes the press point. The areas then map to nothing, new game (menuState 0), continue
	 * (1), help (3) and the music toggle, and each menu pick records -5 for drawTitle.
	 */
	public void point_newtutle(int x, int y) {
		setPointer(x, y,  260, 285, moreImg.getWidth()  ,moreImg.getHeight())  ;
		
		if  (setPointer(x,y,0,  325 , 55 ,55))	{;}	
		
		else if  (setPointer(x,y,30,  380 , 85 ,75))
		{
			menuState = 0;
			keyPressed(-5);
		}
		else if  (setPointer(x,y,145,  405 , 70 ,55)){
			menuState = 1;
			keyPressed(-5);
		}
		else if  (setPointer(x,y,225,  380 , 60 ,50)){	
			menuState = 3;
			keyPressed(-5);
		}
		else if  (setPointer(x,y,265,  325 , 55 ,55)){
			if (!isMusic) {
				isMusic = true;
				if ((gameStatus == GS_LOG)||(gameStatus == GS_TITLE)) {
					musicIndex=0;
					backMusic.bass_play(musicIndex);
				}
				else if (gameStatus == GS_MENU) {
					
					musicIndex=1;
					backMusic.bass_play(musicIndex);			
					
				}
			} else if (isMusic) {
				isMusic = false;
				backMusic.bass_stop();

			}
		}
	}

	/**
	 * Title screen. The first frame after isInitTitle is cleared reloads its images, and each
	 * frame draws the decoration, the no-save and music-off marks and the brief no-save notice. A
	 * touch on the shop area or a confirm then acts on menuState.
	 */
	public void drawTitle(Graphics g) {
		if (!isInitTitle) {
			isInitTitle = true;
			InitTitle();
			Initnewpaint ();
		}	
		
		drawImage(g, titleImg, 0, 0, 0);
		
			drawQi(g);
		
			if (!isSave)
				g.drawImage(new_jixh, 153, 407, 0);	
			if (!isMusic)
				g.drawImage(new_sundx, 273, 336, 0);	

			if (cunw)
			{
				g.drawImage(new_cun, 0, (480-new_cun.getHeight())/2, 0);	
				// The notice stays up until the counter passes 20, that is 21 frames, and then
				// clears itself.
				cunw_time++;
				if (cunw_time > 20) 
				{
					cunw_time =0;
					cunw = false;
			}
		}
		
		// moreImg must be loaded here before point_newtutle reads its size.
		if(moreImg==null)
			moreImg = createImage("/more");
		drawImage(g, moreImg, 260,  285, 0);	
		
		if (isTitle) {
			 // Opens the shop with the extra-life card selected; demo mode skips this area.
			 if (setPointer(getX(), getY(),45,  280 , 50 ,50) && !is_demo) {	
				
				old_gStatus = gameStatus;
				gameStatus = 91;
				gshopk = 0;
				
			} else if (isKeyPrCode(-6)||isKeyPrCode(FIRE)) {
				switch (menuState) {
				// New game: records the start time once, sets the spare lives for this run, and
				// starts at LEVEL 1 with a fresh board (selSLUI 0).
				case 0:
					if (beginTime_k == 0){
						beginTime_k =1;
						beginTime2 = System.currentTimeMillis();
						
					}
					glife_k = glife - 1;
					
					selSLUI = 0;
					gameStatus = GS_LOAD_MAP;
					LEVEL = 1;
					DAO_LEVEL = 1;
					setMapLevel(g);
					Map_x = 0;
					Map_y = 0;

					TitleDispose();
					isLoadRes = true;
					break;
				// Continue: only with a save, from SRC_LEVEL, with isLoadRes false so drawLoadRES
				// restores the stored board; without a save the notice is shown instead.
				case 1:
					if (isSave) {
						if (beginTime_k == 0){
							beginTime_k =1;
							beginTime2 = System.currentTimeMillis();
							
						}
						glife_k = glife - 1;
						
						selSLUI = 1;
						gameStatus = GS_LOAD_MAP;
						menuState = 1;
						PAO_TYPE = 3;
						LEVEL = SRC_LEVEL;	
						setMapLevel(g);
						Map_x = 0;
						Map_y = 0;
						TitleDispose();
						isLoadRes = false;
					} else
						cunw = true;
						
					break;
				case 3:
					isTitle = false;
					mState = 0;
					drawInfoY = 0;
					break;
				case 4:
					isTitle = false;
					mState = 1;
					break;
				case 5:
					isTitle = false;
					mState = 2;
					drawInfoY = 0;
					break;
				case 7:
					isTitle = false;
					mState = 3;
					break;
				
				case 9:
					isTitle = false;
					gameStatus = GS_EXITGAME;
					break;
					
				}
				clearKeyCode();
			}
		}

	}

  
  /**
   * Key-driven title. The arrows bounce 0..4 pixels through titleMX, and LEFT/UP or RIGHT/DOWN
   * move menuState through 0, 1, 3, 4, 5 and 9 only, skipping 2, 6, 7 and 8 in both directions.
   */
  public void drawTitle_k(Graphics g)
  {
    if (!this.isInitTitle)
    {
      this.isInitTitle = true;
      InitTitle();
    }
    drawImage(g, this.titleImg, 0, 0, 0);
    

    drawQi(g);
    if (this.menuState == 1)
    {
      if (isSave) {
        drawRegion(g, this.menuImg, 0, this.menuState * 34, 132, 34, 0, (SCREEN_W >> 1) - 66, SCREEN_H - 45, 0);
      } else {
        drawImage(g, this.reGameImg, (SCREEN_W >> 1) - 66, SCREEN_H - 45, 0);
      }
    }
    else {
      drawRegion(g, this.menuImg, 0, this.menuState * 34, 132, 34, 0, (SCREEN_W >> 1) - 66, SCREEN_H - 45, 0);
    }
    drawImage(g, this.selImg, (SCREEN_W >> 1) - 52 - 8 - this.titleMX - 50, SCREEN_H - 37, 0);
    drawRegion(g, this.selImg, 0, 0, 22, 20, 2, (SCREEN_W >> 1) + 35 + this.titleMX + 50, SCREEN_H - 37, 0);
    fontSide("请触摸左右箭头调节选项", SCREEN_W / 2, SCREEN_H - 70, 17, g);
    

    this.titleMX++;
    if (this.titleMX >= 5) {
      this.titleMX = 0;
    }
    if (this.isTitle) {
      if ((isKeyPrCode(-6)) || (isKeyPrCode(FIRE)))
      {
        switch (this.menuState)
        {
        case 0: 
          this.selSLUI = 0;
          LEVEL = 1;
          gameStatus = GS_LOAD_MAP;
          LEVEL = 1;
          this.DAO_LEVEL = 1;
          setMapLevel(g);
          this.menuState = 1;
          this.Map_x = 0;
          this.Map_y = 0;
          TitleDispose();
          this.isLoadRes = true;
          break;
        case 1: 
          if (this.isSave)
          {
            this.selSLUI = 1;
            gameStatus = GS_LOAD_MAP;
            this.menuState = 1;
            PAO_TYPE = 3;
            LEVEL = SRC_LEVEL;
            setMapLevel(g);
            this.Map_x = 0;
            this.Map_y = 0;
            TitleDispose();
            this.isLoadRes = false;
          }
          break;
        case 3: 
          this.isTitle = false;
          mState = 0;
          this.drawInfoY = 0;
          break;
        case 4: 
          this.isTitle = false;
          mState = 1;
          break;
        case 5: 
          this.isTitle = false;
          mState = 2;
          this.drawInfoY = 0;
          break;
        case 7: 
          this.isTitle = false;
          mState = 3;
          break;
        case 9: 
          this.isTitle = false;
          gameStatus = GS_EXITGAME;
        }
        clearKeyCode();
      }
      else if ((isKeyPrCode(LEFT)) || (isKeyPrCode(UP)))
      {
        // The chained tests cascade, so stepping down from 9 goes 8, 7, 6 and lands on 5, and
        // stepping down from 0 wraps to 9.
        this.menuState--;
        if (this.menuState < 0) {
          this.menuState = 9;
        }
        if (this.menuState == 8) {
          this.menuState = 7;
        }
        if (this.menuState == 7) {
          this.menuState = 6;
        }
        if (this.menuState == 6) {
          this.menuState = 5;
        }
        if (this.menuState == 2) {
          this.menuState = 1;
        }
        clearKeyCode();
      }
      else if ((isKeyPrCode(RIGHT)) || (isKeyPrCode(DOWN)))
      {
        // Stepping up from 5 cascades through 6, 7 and 8 to 9, and stepping up from 9 passes 10
        // and wraps to 0.
        this.menuState++;
        if (this.menuState == 2) {
          this.menuState = 3;
        }
        if (this.menuState == 6) {
          this.menuState = 7;
        }
        if (this.menuState == 7) {
          this.menuState = 8;
        }
        if (this.menuState == 8) {
          this.menuState = 9;
        }
        if (this.menuState > 9) {
          this.menuState = 0;
        }
        clearKeyCode();
      }
    }
  }

  
  /**
   * Same LEVEL bands as NextMap, but it also sets DAO_LEVEL and wraps the first dialogue entry. A
   * LEVEL above 40 keeps the previous map and stage.
   */
  public void setMapLevel(Graphics g)
  {
    if (LEVEL <= 5)
    {
      this.drawMap_id = 0;
      this.DAO_LEVEL = 1;
    }
    else if (LEVEL <= 10)
    {
      this.drawMap_id = 1;
      this.DAO_LEVEL = 2;
    }
    else if (LEVEL <= 15)
    {
      this.drawMap_id = 2;
      this.DAO_LEVEL = 3;
    }
    else if (LEVEL <= 20)
    {
      this.drawMap_id = 3;
      this.DAO_LEVEL = 4;
    }
    else if (LEVEL <= 25)
    {
      this.drawMap_id = 4;
      this.DAO_LEVEL = 5;
    }
    else if (LEVEL <= 30)
    {
      this.drawMap_id = 5;
      this.DAO_LEVEL = 6;
    }
    else if (LEVEL <= 35)
    {
      this.drawMap_id = 6;
      this.DAO_LEVEL = 7;
    }
    else if (LEVEL <= 40)
    {
      this.drawMap_id = 7;
      this.DAO_LEVEL = 8;
    }
    this.strMapid_i = 0;
    this.story_id = 0;
    this.strmap_id = this.drawMap_id;
    this.storyString = parseTxt(this.str_Map[this.strmap_id][this.strMapid_i], 200, g.getFont(), '\n');
  }

  
  /**
   * Draws each decoration bubble and moves it up 2 pixels per frame, swapping its frame every 6
   * frames, and removes it once it is above y = -30. A new one appears at a random x on the bottom
   * edge every 21 frames.
   */
  public void drawQi(Graphics g)
  {
    int size = this.sprites.getSize();
    Sprite sprite;
    for (int j = 0; j < size; j++)
    {
      sprite = (Sprite)this.sprites.getElement(j);
      drawImage(g, this.qiImgs[sprite.drawQiType], sprite.x, sprite.y, 0);
      // drawQiNum counts 5 down to 0 and is reloaded on the frame it reaches 0, which gives six
      // frames per image.
      if (sprite.drawQiNum <= 0)
      {
        sprite.drawQiNum = 5;
        if (sprite.drawQiType == 0) {
          sprite.drawQiType = 1;
        } else if (sprite.drawQiType == 1) {
          sprite.drawQiType = 0;
        }
      }
      else
      {
        sprite.drawQiNum--;
      }
      sprite.y -= 2;
      if (sprite.y < -30)
      {
        this.sprites.removeElement(sprite);
        size = this.sprites.getSize();
        // After a removal the size is re-read and the index stepped back, so the element that
        // moved into this slot is not skipped.
        j--;
      }
    }
    if (this.addSpNum <= 0)
    {
      this.addSpNum = 20;
      sprite = new Sprite();
      sprite.x = ((short)random(2, 0, SCREEN_W));
      sprite.y = SCREEN_H;
      this.sprites.addElement(sprite);
    }
    else
    {
      this.addSpNum--;
    }
  }

  
  /**
   * Reloads the title image and the two bubble frames on every call. menuImg guards the one-time
   * part, which also loads the soft-key images and seeds six sprites at random positions.
   */
  public void InitTitle()
  {
    if (is_demo) {
      this.titleImg = createImage("/title1");
    } else {
      this.titleImg = createImage("/title");
    }
    if (this.selImg == null) {
      this.selImg = createImage("/sel");
    }
    this.qiImgs = new Image[2];
    this.qiImgs[0] = createImage("/q0");
    this.qiImgs[1] = createImage("/q1");
    
    this.reGameImg = createImage("/jx");
    if (this.menuImg == null)
    {
      this.menuImg = createImage("/menu");
      if (okImage == null) {
        okImage = createImage("/ok");
      }
      exitImage = createImage("/exit");
      
      for (int i = 0; i < 6; i++)
      {
        Sprite sprite = new Sprite();
        sprite.x = ((short)random(2, 0, SCREEN_W));
        sprite.y = ((short)random(2, 0, SCREEN_H));
        this.sprites.addElement(sprite);
      }
    }
  }

  
  /**
   * Drops the title images from the cache and nulls qiImgs, which is why GS_MENU checks and
   * reloads them.
   */
  public void TitleDispose()
  {
    this.titleImg = null;
    removeImage("/title");
    this.qiImgs[0] = null;
    removeImage("/q0");
    this.qiImgs[1] = null;
    removeImage("/q1");
    this.qiImgs = null;
    


    removeImage("/jx");
    this.reGameImg = null;
  }

  
  /**
   * Releases everything drawLoadRES loaded and stops every sound. It dereferences paoImages,
   * rectImgs, both sprite arrays, readyMusic and the four sound arrays directly, so it expects a
   * finished load.
   */
  public void GameDispose()
  {
    this.backImage = null;
    removeImage(this.backName);
    this.dotImg1 = null;
    removeImage("/d1");
    this.dotImg2 = null;
    removeImage("/d12");
    int i;
    for (i = 0; i < 8; i++)
    {
      this.paoImages[i] = null;
      removeImage("/p" + i);
    }
    this.paoImages = null;
    
    this.readyMusic.bass_stop();
    this.readyMusic = null;
    this.gouImg = null;
    removeImage("/v");
    
    this.rectImgs[0] = null;
    removeImage("/k1");
    this.rectImgs[1] = null;
    removeImage("/rect3");
    this.rectImgs[2] = null;
    removeImage("/s0");
    this.rectImgs[3] = null;
    removeImage("/s1");
    this.rectImgs[4] = null;
    removeImage("/f0");
    this.rectImgs[5] = null;
    removeImage("/f1");
    this.rectImgs = null;
    this.spirte0Imgs[0] = null;
    removeImage("/s0_0");
    this.spirte0Imgs[1] = null;
    removeImage("/s0_1");
    this.spirte0Imgs[2] = null;
    removeImage("/s0_2");
    this.spirte0Imgs = null;
    this.spirte1Imgs[0] = null;
    removeImage("/s1_0");
    this.spirte1Imgs[1] = null;
    removeImage("/s1_1");
    this.spirte1Imgs[2] = null;
    removeImage("/s1_2");
    this.spirte1Imgs = null;
    
    this.mImgs = null;
    removeImage("/k0");
    



    // Both loops run over mSize, matching the array lengths drawLoadRES created.
    for (i = 0; i < this.mSize; i++)
    {
      this.outMusic[i].bass_stop();
      this.outMusic[i] = null;
      this.okMusic[i].bass_stop();
      this.okMusic[i] = null;
    }
    this.outMusic = null;
    this.okMusic = null;
    for (i = 0; i < this.mSize; i++)
    {
      this.remMusic[i].bass_stop();
      this.remMusic[i] = null;
      this.fanTanMusic[i].bass_stop();
      this.fanTanMusic[i] = null;
    }
    this.remMusic = null;
    this.fanTanMusic = null;
    // Ends with a collection request and a 50 ms busy wait on the calling thread.
    System.gc();
    waitAnyTime(50L);
  }

  
  /**
   * Sub-screen dispatcher for mState, used by both the title and the in-game menu.
   */
  public void drawMenu(Graphics g)
  {
    switch (mState)
    {
    case 0: 
      drawHelp(g);
      break;
    case 1: 
      drawGameSet(g);
      break;
    case 2: 
      drawAbout(g);
      break;
    case 3: 
      if ((isKeyPrCode(-6)) || (isKeyPrCode(FIRE)))
      {
        mState = -1;
        this.isTitle = true;
      }
      clearKeyCode();
      break;
    case 4: 
      if ((isKeyPrCode(-6)) || (isKeyPrCode(FIRE)))
      {
        mState = -1;
        this.isMenu = true;
      }
      clearKeyCode();
      break;
    // Save prompt from the in-game menu. Confirm saves when activated and keeps the menu up with
    // the saved message; without activation, or on -7, it returns to the menu. A frame with no key
    // clears isGameSave.
    case 5: 
      drawSaveGame(g);
      if (isKeyPrCode(-6))
      {
        levelrms();
        if (currentLevel_k == 1)
        {
          SaveRecord(this.selSLUI);
          this.isGameSave = true;
          this.isMenu = true;
        }
        else
        {
          gameStatus = 4;
          this.isMenu = true;
        }
      }
      else if (isKeyPrCode(-7))
      {
        gameStatus = 4;
        this.isMenu = true;
      }
      else
      {
        this.isGameSave = false;
      }
      clearKeyCode();
    }
  }

  
  /**
   * Dialogue screen over the stage map: markers, the speech box, both portraits, the speaker
   * label, and up to four lines of text scrolled by story_id, with confirm stepping through the
   * stage's entries.
   */
  public void drawDuihua(Graphics g)
  {
    drawImage(g, this.imgBigMap, 0, 0, 0);
    

    int i;
    if (this.drawMap_id >= 0) {
      for (i = 0; i < this.img_map1.length; i++) {
        drawImage(g, this.img_map1[i], this.Map_x + this.gamelevelXY[i][0], this.gamelevelXY[i][1] + this.Map_y, 0);
      }
    }
    drawImage(g, this.img_map2[this.mapFrame], this.Map_x + this.gamelevelXY[this.drawMap_id][0], this.gamelevelXY[this.drawMap_id][1] + this.Map_y, 0);
    
    if (this.mImgz == null) {
      this.mImgz = createImage("/k9");
    }
    int y = (SCREEN_H >> 1) - 90 + 15 + 50;
    int boxH = this.mImgz.getHeight();
    // Anchor 17 is TOP | HCENTER; the portraits below use 36 (BOTTOM | LEFT) and 40 (BOTTOM |
    // RIGHT).
    drawImage(g, this.mImgz, SCREEN_W / 2, y + 160, 17);
    

    g.setClip(0, 0, SCREEN_W, SCREEN_H);
    


    int speakX = 25;
    int speakY = y + 160;
    drawImage(g, this.ImgSpeakxl1, speakX, speakY, 36);
    drawImage(g, this.ImgSpeakxl2, SCREEN_W - speakX, speakY, 40);
    // the second character of a dialogue entry names the speaker
    String speaker = this.strMap[this.strmap_id][this.strMapid_i].substring(1, 2);
    if (speaker.equals("\u5527")) {
      drawRString(g, "\u5c0f\u5527\uff1a", FONT_WIDTH + 30, y + 90 + boxH, 5963643, 541274);
    } else if (speaker.equals("\u5471")) {
      drawRString(g, "\u5c0f\u5471\uff1a", FONT_WIDTH + 30, y + 90 + boxH, 16776960, 13406003);
    }
    // The clip is four font lines tall and starts 3 pixels below the label, so lines above
    // story_id scroll out of the window.
    g.setClip(FONT_WIDTH * 4 + 30, y + 90 + boxH + 3, 216, g.getFont().getHeight() * 4 - 3);
    for (i = 0; i < this.storyString.length; i++)
    {
      String line = this.storyString[i];
      int lineX = FONT_WIDTH * 4 + 30;
      // Shifting the text up by story_id lines is what scrolls the window.
      int lineY = y + 90 + boxH - this.story_id * g.getFont().getHeight();
      drawRString(g, line, lineX, g.getFont().getHeight() * i + lineY, 16711679, 541274);
    }
    
    g.setClip(0, 0, SCREEN_W, SCREEN_H);
    


    drawOkImage(false);
    if ((isKeyPrCode(-6)) || (isKeyPrCode(FIRE)))
    {
      // The window scrolls two lines per press. Once the remaining lines fit, the next press loads
      // the next entry, or it sets GS_MAP after the map's last entry. For example, with 5
      // lines story_id goes 0, 2, 4, and then the entry changes.
      if (this.story_id < this.storyString.length - 2)
      {
        if (this.storyString.length - this.story_id > 1) {
          this.story_id += 2;
        } else {
          this.story_id += 1;
        }
        
      }
      else if (this.strMapid_i >= this.str_Map[this.strmap_id].length - 1)
      {
        gameStatus = GS_MAP;
      }
      else
      {
        this.strMapid_i += 1;
        this.story_id = 0;
        this.storyString = parseTxt(this.str_Map[this.strmap_id][this.strMapid_i], 200, g.getFont(), '\n');
      }
    }
  }

  
  /**
   * Splits text at each newLine character and wraps the rest by pixel width, sets lineNum to the
   * number of lines, and returns them. Empty text gives an empty array, and a separator at the
   * very end adds no empty line.
   */
  public static String[] parseTxt(String text, int width, Font font, char newLine)
  {
    lineNum = 0;
    Vector vector = new Vector();
    int offset = 0;int maxLength = text.length();
    int i;
    while (offset < maxLength)
    {
      lineNum += 1;
      // A separator at the current position gives an empty line, so two separators in a row leave
      // a blank line.
      if (text.charAt(offset) == newLine)
      {
        vector.addElement("");
        offset++;
      }
      else
      {
        boolean endFlag = false;
        // Extends the candidate line one character at a time. A separator ends the line and is
        // skipped; otherwise the line ends as soon as i + 1 characters would be wider than width.
        // For example, with 20-pixel glyphs and width 200, 15 characters split into 10 and 5.
        for (i = 1; offset + i < maxLength; i++) {
          if (text.charAt(offset + i) == newLine)
          {
            vector.addElement(text.substring(offset, offset + i));
            endFlag = true;
            offset = offset + i + 1;
            break;
          }
          if (font.charsWidth(text.toCharArray(), offset, i + 1) > width)
          {
            vector.addElement(text.substring(offset, offset + i));
            endFlag = true;
            offset = offset + i;
            break;
          }
        }
        if (endFlag == true) {
          continue;
        }
        // No break was found before the end, so the rest of the text is the last line.
        vector.addElement(text.substring(offset));
        break;
      }
    }
    int size = vector.size();
    String[] lines = new String[size];
    for (int n = 0; n < size; n++) {
      lines[n] = ((String)vector.elementAt(n));
    }
    return lines;
  }

  
  /**
   * Tip screen: a heading, one random tip chosen while infoID is -1 and kept until it is reset,
   * wrapped every rowSize characters inside a clip the height of loadImg3.
   */
  public void drawStrInfo(Graphics g)
  {
    drawImage(g, this.loadImg0, 0, 0, 0);
    drawImage(g, this.loadImg3, SCREEN_W >> 1, SCREEN_H >> 1, 3);
    
    drawRString(g, "你知道吗？", (SCREEN_W >> 1) - FONT_WIDTH * 2, 55, 16776960, 13406003);
    if (this.infoID == -1) {
      this.infoID = ((byte)random(2, 0, 7));
    }
    int x = 90;
    int y = 115;
    int w = SCREEN_W - 170;
    int h = this.loadImg3.getHeight();
    // For example a 320-pixel screen gives w = 150, which is 10 characters per row with 15-pixel
    // glyphs.
    int rowSize = w / FONT_WIDTH;
    g.setColor(0);
    g.setClip(x, y, w + 10, h);
    int length = this.strInfo[this.infoID].length();
    for (int n = 0; n < length; n += rowSize)
    {
      if (n + rowSize > length) {
        g.drawString(this.strInfo[this.infoID].substring(n, length), x, y, 0);
      } else {
        g.drawString(this.strInfo[this.infoID].substring(n, n + rowSize), x, y, 0);
      }
      // Row spacing is one and a half font heights minus 12, which is 12 pixels for a 16-pixel
      // font.
      y += (FONT_HIGHT * 3 >> 1) - 12;
    }
    g.setClip(0, 0, SCREEN_W, SCREEN_H);
    drawOkImage(false);
  }

  
  /**
   * inithelp returns at once after the first successful build; -7 leaves help for the title or
   * menu.
   */
  public void drawHelp(Graphics g)
  {
    inithelp();
    if (qyhelp != null) {
      qyhelp.drawHelp(g);
    }
    if (isKeyPrCode(-7))
    {
      this.isTitle = true;
      this.isMenu = true;
      mState = -1;
    }
    clearKeyCode();
    g.setClip(0, 0, SCREEN_W, SCREEN_H);
  }

  
  /**
   * Image-only help page loaded into the cache; a load failure is ignored.
   */
  public void drawHelp_k(Graphics g)
  {
    try
    {
      if (this.img_HelpMap == null) {
        this.img_HelpMap = createImage("/HelpMap");
      }
      g.drawImage(this.img_HelpMap, 0, 0, 0);
    }
    catch (Exception e) {}
    if (isKeyPrCode(-7))
    {
      this.isTitle = true;
      this.isMenu = true;
      mState = -1;
    }
    clearKeyCode();
    g.setClip(0, 0, SCREEN_W, SCREEN_H);
  }

  
  /**
   * About screen: each strService entry is wrapped every rowSize characters and scrolled by
   * drawInfoY in 20-pixel steps, with arrows shown while there is more text above or below.
   */
  public void drawAbout(Graphics g)
  {
    drawBackRect1(g);
    drawExitImage(true);
    int y = 55;
    drawRString(g, "游戏关于", (SCREEN_W >> 1) - FONT_WIDTH * 2, 95, 16776960, 13406003);
    
    int x = 100;
    y += 30;
    int w = SCREEN_W - 200;
    int h = SCREEN_H - 135;
    int row = 0;
    int rowSize = w / FONT_WIDTH;
    g.setColor(16776960);
    g.setClip(x, y, w + 20, h);
    y = 85 - this.drawInfoY;
    for (int i = 0; i < this.strService.length; i++)
    {
      int length = this.strService[i].length();
      for (int n = 0; n < length; n += rowSize)
      {
        if (n + rowSize > length) {
          g.drawString(this.strService[i].substring(n, length), x, y, 0);
        } else {
          g.drawString(this.strService[i].substring(n, n + rowSize), x, y, 0);
        }
        y += (FONT_HIGHT * 3 >> 1) - 5;
        row++;
      }
    }
    drawExitImage(true);
    if (this.drawInfoY > 0) {
      drawRegion(g, this.selImg, 0, 0, 22, 20, 6, 258, 120, 0);
    }
    // For example a 16-pixel font gives 160 / 16 = 10 visible rows, and with 14 rows in all, DOWN
    // is accepted while drawInfoY - 80 < 64, so scrolling stops at 160.
    int visibleRows = 160 / FONT_HIGHT;
    if (this.drawInfoY - 70 < (row - visibleRows) * FONT_HIGHT) {
      drawRegion(g, this.selImg, 0, 0, 22, 20, 5, 258, 210, 0);
    }
    if (isKeyPrCode(-7))
    {
      this.isTitle = true;
      this.isMenu = true;
      mState = -1;
    }
    else if (isKeyPrCode(UP))
    {
      if (this.drawInfoY > 0) {
        this.drawInfoY -= 20;
      }
    }
    else if (isKeyPrCode(DOWN)) {
      if (this.drawInfoY - 80 < (row - visibleRows) * FONT_HIGHT) {
        this.drawInfoY += 20;
      }
    }
    clearKeyCode();
    g.setClip(0, 0, SCREEN_W, SCREEN_H);
  }

  
  /**
   * Volume screen reached from the menus. It draws the bar from backMusic.vol, leaves and frees
   * its images on confirm, and otherwise passes the pending key to updataMusicVol.
   */
  public void drawGameSet(Graphics g)
  {
    drawBackRect1(g);
    drawRString(g, "游戏设置", (SCREEN_W >> 1) - FONT_WIDTH * 2, 95, 16776960, 13406003);
    if (musicImg0 == null)
    {
      musicImg0 = createImage("/music0");
      musicImg1 = createImage("/music1");
    }
    int curY = SCREEN_H >> 1;
    // Subtraction binds before the shift, so this is (SCREEN_W - width) / 2, which centres the bar
    // image.
    int curX = SCREEN_W - musicImg0.getWidth() >> 1;
    drawRegion(g, this.selImg, 0, 0, this.selImg.getWidth(), this.selImg.getHeight(), 2, curX - this.selImg.getWidth() - 20, curY + musicImg0.getHeight() / 2, 0);
    drawImage(g, this.selImg, musicImg0.getWidth() + curX + 20, musicImg0.getHeight() / 2 + curY, 0);
    g.drawImage(musicImg0, curX, curY + 5, 0);
    g.setColor(65280);
    // Volume 0..100 in steps of 20 gives 0..5. At 5 the whole image is drawn, otherwise a region
    // size * 9 + 39 pixels wide; for example volume 60 shows 66 pixels.
    int size = backMusic.vol / 20;
    if (size == 5) {
      drawImage(g, musicImg1, curX, curY + 5, 0);
    } else {
      drawRegion(g, musicImg1, 0, 0, size * 9 + 39, 43, 0, curX, curY + 5, 0);
    }
    curY += 70;
    drawRString(g, "请触摸左右箭头调节音量大小", (SCREEN_W - FONT_WIDTH * 13) / 2, curY, 16776960, 13406003);
    



    drawOkImage(true);
    if ((isKeyPrCode(-6)) || (isKeyPrCode(FIRE)))
    {
      musicImg0 = null;
      musicImg1 = null;
      removeImage("/music0");
      removeImage("/music1");
      this.isTitle = true;
      this.isMenu = true;
      mState = -1;
      System.gc();
      waitAnyTime(10L);
    }
    else
    {
      updataMusicVol();
    }
    clearKeyCode();
  }

	
	/**
	 * Only set the soft-key flags; paint draws the images, and the pointer handlers accept touches
	 * only while a flag is set.
	 */
	public static void drawOkImage(boolean show) {
		SoftLeft = show;
	}

	public static void drawExitImage(boolean show) {
		SoftRight = show;
	}

	
	/**
	 * Draws one frame of play and also advances it: the HUD and guide, the bubbles in flight moved
	 * and checked for landing, the board, falling bubbles, both characters, the ready bubble and
	 * the side walls.
	 */
	public void draw(Graphics g) {
		
		
		try {
			if (imgkk == null) {
				imgkk = Image.createImage("/kk.png");
			}
		} catch (Exception e) {
		}

		
		drawImage(g, backImage, 0, 0, 0);
		
		drawRectImage(g);
 
		// Only in play is the left soft key hidden; the menu image is loaded lazily and failures
		// are ignored.
		if (gameStatus == GS_GAME) {
			drawOkImage(false);
			
			try {
				if (img_menu == null) {
					img_menu = Image.createImage("/img_menu.png");
				}
			} catch (Exception e) {
			}

		} else {
			// Outside GS_GAME, a level above 40 switches the status to GS_TONGGUAN.
			if (LEVEL > 40) {
				gameStatus = GS_TONGGUAN; 
			}
		}
	}

	
	/**
	 * Stage name box for the map screen.
	 */
	public void drawGQ(Graphics g) {
		
		drawInfoImg(g, strName[drawMap_id]);
	}

	
	public void drawBomb(Graphics g) {
		
		
	}

	
	/**
	 * HUD and aiming guide. The progress bar is 83 + INTEGRAL * 163 / YAO_INTEGRAL pixels wide;
	 * for example 1500 of 3000 gives 164 pixels.
	 */
	public void drawRectImage(Graphics g) {
		drawImage(g, rectImgs[0], 0, 0, 0);
		g.drawRegion(newk_1 , 0, 0, ((83 + (INTEGRAL * 163) / YAO_INTEGRAL)),
				35, 0, 0, 0, 0);
 
		drawRString(g,String.valueOf(DAO_LEVEL), 45, 7, 0xFFFF00, 0xCC8F33);
		
		drawRString(g,String.valueOf(INTEGRAL), 112, 13, 0xFFFF00, 0xCC8F33);
		drawRString(g,""+YAO_INTEGRAL, 225, 13, 0xFFFF00, 0xCC8F33);
     
		
		// Each Line stores the origin of its leg and a distance along the leg's angle, and its dot
		// is drawn at origin + distance * (cos, -sin), shifted by 10 to the bubble centre.
		int size = lines.getSize();
		int i;
		
		for(i = 0; i < size - 1; i++) {
			Line line = (Line)lines.getElement(i);
			
			int speedX = MathFP.mul(MathFP.toFP(line.rate), MathFP.cos(line.radians));
			int speedY = MathFP.mul(MathFP.toFP(line.rate), MathFP.sin(line.radians));
			int lineX = MathFP.toInt(line.lastX + speedX) + 10;
			int lineY = MathFP.toInt(line.lastY - speedY) + 10;

			// Dots outside the side walls or at or above endY are skipped.
			if (lineX >= 20 && lineX <= SCREEN_W - 20) {
				if (lineY > endY) {
					if (line.drawType == 0) {
						g.drawImage(dotImg1, lineX - 3, lineY - 3, 0);
					} else if (line.drawType == 1) {
						g.drawImage(dotImg2, lineX - 3, lineY - 3, 0);
					}
				}
			} 

			// Distances grow by 2 each frame, and every fifth frame all drop by 10, so the dots
			// crawl forward and snap back within 10 pixels.
			line.rate += 2;
			line.drawNum ++;
			// Each dot swaps between dotImg1 and dotImg2 every 3 frames.
			if (line.drawNum == 3) {
				line.drawNum = 0;
				if (line.drawType == 0) {
					line.drawType = 1;
				} else if (line.drawType == 1) {
					line.drawType = 0;
				}
			}
		}
		
		Line.addNum += 2;
		if (Line.addNum >= 10) {
			for (i = 0 ; i < size; i++) {
				Line line = (Line)lines.getElement(i);
				
				line.rate -= 10;
			}
			
			Line.addNum = 0;
		}

		size = movePaos.getSize();
		boolean isMoveEnd = false;
		i = 0;
		// a bubble that stops is removed from movePaos, so the index only advances otherwise
		while (i < size) {
			// Without a new row, each bubble gets up to two movement steps per frame, and each
			// step reaches 18 pixels further from the last bounce. With a new row it is only
			// tested where it stands.
			Pao startPao = (Pao)movePaos.getElement(i);
			if (!isAdd) {
				for (int j = 0; j < 2; j++) {
					isMoveEnd = PaoAI(startPao);
					if (isMoveEnd) {
						break;
					}
				}
			} else {
				isMoveEnd = isRectPao(startPao);
			}
			
			drawPao(g , startPao);
			// A bubble that stopped was moved to paos, so the list shrank and the same index now
			// holds the next bubble.
			if(isMoveEnd) {
				size = movePaos.getSize();
			}
			else {
				i++;
			}
		}
		
		// Demo layout draws everything without offsets; the normal layout below uses paired
		// translate calls, each undone straight after, to move the board down 5 pixels and the
		// characters and the ready bubble up 25 and 27.
		if (is_demo) {
			isAdd = false;
			
			size = paos.getSize();
			for (i = 0; i < size; i++) {
				Pao pao = (Pao)paos.getElement(i);
				
				drawPao(g, pao);
			}
			
			
			drawPlayerDownPao(g);
			drawSprite0Img(g);
			drawSprite1Img(g);
			drawPao(g, endPao);
			
			drawImage(g, rectImgs[5], (SCREEN_W>>1) - 15 , SCREEN_H - 24, 0);
			
			for (i = 30; i < SCREEN_H; i += 46) {
				drawImage(g, rectImgs[1], 0, i, 0);
				drawImage(g, rectImgs[1], SCREEN_W - 10, i, 0);
			}
			
		} else {

		    g.translate(0, 5);
			
			isAdd = false;
			
			size = paos.getSize();
			for (i = 0; i < size; i++) {
				Pao pao = (Pao)paos.getElement(i);
				
				drawPao(g, pao);
			}
			
			drawPlayerDownPao(g);
			
			g.translate(0, -5);
			
			g.translate(0, -25);
			drawSprite0Img(g);
			drawSprite1Img(g);
			g.translate(0, 25);

			g.translate(0, -27);
			drawPao(g, endPao);
			drawImage(g, rectImgs[5], (SCREEN_W>>1) - 15 , SCREEN_H - 24, 0);
			g.translate(0, 27);

			// The side walls are clipped below the HUD and the bottom bar is clipped inside the
			// walls; the lives and revive counts are drawn over that bar.
			g.setClip(0, 35, 320, 445);
			for (i = 30; i < SCREEN_H; i += 46) {
				drawImage(g, rectImgs[1], 0, i, 0);
				drawImage(g, rectImgs[1], SCREEN_W - 10, i, 0);
			}
			g.setClipOver();
			g.setClip(10, 55, 300, 425);
			g.drawImage(imgkk,0, SCREEN_H - 25, 0);
			g.setClipOver();
			
			drawRString(g, ""+grevive, 50, 456, 0xFFFF00, 0xCC8F33);
			drawRString(g, ""+glife_k, 170, 456, 0xFFFF00, 0xCC8F33);

		}

	}

	
	/**
	 * Left character, mirrored, alternating frames 0 and 1. The delay counts from its current
	 * value down to 0 and is then reloaded with 30, so each frame lasts 31 draws.
	 */
	public void drawSprite0Img(Graphics g) {
		int iw = spirte0Imgs[s0ID].getWidth();
		int ih = spirte0Imgs[s0ID].getHeight();
		// transform 2: mirrored
		drawRegion(g, spirte0Imgs[s0ID],  0, 0, iw, ih, 2, 40, SCREEN_H - ih, 0);
		
		if (delay0 <= 0) {
			delay0 = 30;
			
			if (s0ID == 0) {
				s0ID = 1;
			} else if (s0ID == 1) {
				s0ID = 0;
			}
		} else {
			delay0 --;
		}
		
	}

	
	/**
	 * Right character, alternating frames 0 and 1 with the same 31-draw timing once delay1 has
	 * been reloaded.
	 */
	public void drawSprite1Img(Graphics g) {
		int iw = spirte1Imgs[s1ID].getWidth();
		int ih = spirte1Imgs[s1ID].getHeight();
		drawImage(g, spirte1Imgs[s1ID], SCREEN_W - iw - 40, SCREEN_H - ih, 0);
		
		if (delay1 <= 0) {
			delay1 = 30;
			
			if (s1ID == 0) {
				s1ID = 1;
			} else if (s1ID == 1) {
				s1ID = 0;
			}
		} else {
			delay1 --;
		}
		
	}

	
	/**
	 * Draws eight 1 px offset copies in outlineColor, then the line in lineColor on top, which
	 * gives an outlined line.
	 */
	public void drawLine(Graphics g, int x1, int y1, int x2, int y2, int lineColor, int outlineColor) {
		g.setColor(outlineColor); 
		
		g.drawLine(x1 + 1, y1 + 1, x2 + 1, y2 + 1);
		g.drawLine(x1 - 1, y1 - 1, x2 - 1, y2 - 1);
		g.drawLine(x1 + 1, y1 - 1, x2 + 1, y2 - 1);
		g.drawLine(x1 - 1, y1 + 1, x2 - 1, y2 + 1);
		
		g.drawLine(x1 , y1 - 1, x2 , y2 - 1);
		g.drawLine(x1 , y1 + 1, x2 , y2 + 1);
		g.drawLine(x1 - 1 , y1, x2 - 1 , y2) ;
		g.drawLine(x1 + 1 , y1, x2 + 1 , y2);
		
		g.setColor(lineColor);
		g.drawLine(x1, y1, x2, y2);	
	}

	
	/**
	 * Draws the bubbles falling after a match, which PlayerPaoDown moves.
	 */
	public void drawPlayerDownPao(Graphics g) {
		int rsize = remPlayerPaos.getSize();
		if (rsize > 0) {
			for (int j = 0; j < rsize; j++) {
				Pao pao = (Pao)remPlayerPaos.getElement(j);
				drawPao(g, pao);
			}
		}
	}

	
	/**
	 * Row timer, which assumes one tick per INTERVAL. At level 1, 12000 / 40 = 300 ticks pass
	 * between rows; the guide is rebuilt and isAdd tells draw to test bubbles in flight against
	 * the new row.
	 */
	public void ActionTime() {
		if (gameStatus == GS_GAME) {
			CURTIME += INTERVAL;
			if (CURTIME >= ADDTIME) {
				CURTIME = 0;
				addRowPao(true);
				isAdd = true;
			}

		}
	}

	/**
	 * Outlined text: eight one-pixel offset copies in the outline colour, then the text on top,
	 * using anchor 0, which Graphics treats as TOP | LEFT.
	 */
	public static void drawRString(Graphics g, String str, int px, int py,
			int textColor, int outlineColor) {

		g.setColor(outlineColor);
		
		g.drawString(str, px + 1, py + 1, 0);
		g.drawString(str, px - 1, py - 1, 0);
		g.drawString(str, px + 1, py - 1, 0);
		g.drawString(str, px - 1, py + 1, 0);

		g.drawString(str, px, py - 1, 0);
		g.drawString(str, px, py + 1, 0);
		g.drawString(str, px - 1, py, 0);
		g.drawString(str, px + 1, py, 0);
		
		g.setColor(textColor);
		g.drawString(str, px, py, 0);
	}

	/**
	 * Same outline as above, with the caller's anchor on every copy.
	 */
	public static void drawRString(Graphics g, String str, int px, int py,
			int textColor, int outlineColor, int anchor) {

		g.setColor(outlineColor);
		
		g.drawString(str, px + 1, py + 1, anchor);
		g.drawString(str, px - 1, py - 1, anchor);
		g.drawString(str, px + 1, py - 1, anchor);
		g.drawString(str, px - 1, py + 1, anchor);

		g.drawString(str, px, py - 1, anchor);
		g.drawString(str, px, py + 1, anchor);
		g.drawString(str, px - 1, py, anchor);
		g.drawString(str, px + 1, py, anchor);
		
		g.setColor(textColor);
		g.drawString(str, px, py, anchor);
	}

	
	/**
	 * Builds the aiming guide from a copy of endPao. The angle is split into a right leg and a
	 * mirrored left leg, for example 60 gives right 60 and left 120 starting right, and 120 gives
	 * left 120 and right 60 starting left; each wall bounce switches legs.
	 */
	public void InitLine() {
		Pao startPao = new Pao(endPao.type, endPao.x, endPao.y);
		startPao.paoR = 0;
		startPao.paoDir = 0;
		
		if (MEARUE < 90) {
			startPao.paoRigM = MEARUE;
			startPao.paoLeftM = 180 - MEARUE;
			startPao.paoDir = 0;
		} else if(MEARUE > 90) {
			startPao.paoLeftM = MEARUE;
			startPao.paoRigM = 180 - MEARUE;
			startPao.paoDir = 1;
		} else {
			startPao.paoRigM = MEARUE;
			startPao.paoLeftM = MEARUE;
			startPao.paoDir = 0;
		}

		startPao.paoCurX_FP = startPao.paoLastX_FP =  MathFP.toFP(startPao.x);
		startPao.paoCurY_FP = startPao.paoLastY_FP =  MathFP.toFP(startPao.y);

		// Old dots are dropped before LineAI adds the new path.
		lines.removeAllElements();

		LineAI(startPao);
	}

	
	// traces the aiming guide until it hits a bubble, the top wall or the guide height limit
	public void LineAI(Pao startPao) {
		// Traces the guide in 10-pixel steps from the last bounce point, adding one Line per step.
		// It stops at a bubble, at the top wall, or once the path rises above SCREEN_H - 120; for
		// example, straight up from y = 460 on a 480-pixel screen, the 11th step reaches y = 350
		// and ends the guide.
		boolean isMoveEnd = false;
		
		int mV = 0;
		if (startPao.paoDir == 0) {
			mV = startPao.paoRigM;
		} else if (startPao.paoDir == 1) {
			mV = startPao.paoLeftM;
		}
		
		int PI_FP = MathFP.mul(MathFP.toFP(mV), MathFP.PI);
		int radians = MathFP.div(PI_FP, MathFP.toFP(180));
		
		startPao.paoCurX_FP = startPao.paoLastX_FP;
		startPao.paoCurY_FP = startPao.paoLastY_FP;
		
		int k = 10;
		
		while(!isMoveEnd) {
			// endY follows the previous position until the height limit overrides it below.
			endY = startPao.y;
			
			int speedX = MathFP.mul(MathFP.toFP(k), MathFP.cos(radians));
			int speedY = MathFP.mul(MathFP.toFP(k), MathFP.sin(radians));

			startPao.paoCurX_FP = startPao.paoLastX_FP + speedX;
			startPao.paoCurY_FP = startPao.paoLastY_FP - speedY;
			
			int nowX = MathFP.toInt(startPao.paoCurX_FP);
			int nowY = MathFP.toInt(startPao.paoCurY_FP);
			startPao.x = nowX;
			startPao.y = nowY;
			Line line = new Line();
			line.lastX = startPao.paoLastX_FP;
			line.lastY = startPao.paoLastY_FP;
			line.rate = k;
			line.radians = radians;
			k += 10;
			
			lines.addElement(line);
			
			int size = paos.getSize();
			for (int j = 0; j < size; j++) {
				Pao pao = (Pao)paos.getElement(j);
				// Boxes are shrunk by 3 pixels on each side, so the guide stops only on a clear
				// overlap. The snapping below moves only the traced copy, never a bubble on the
				// board.
				if (intersects(nowX + 3, nowY + 3 , PAO_W + nowX - 3, PAO_H + nowY - 3,
						pao.x + 3, pao.y + 3, PAO_W + pao.x - 3, PAO_H + pao.y - 3)) {
					isMoveEnd = true;
					// Hit from above: same row, one cell to the side. Hit from below: next row
					// down, half a cell to the side, switching sides if that cell is already
					// taken.
					if (nowY < pao.y) {
						if (nowX >= pao.x) {
							startPao.x = pao.x + 20;
						} else if (nowX < pao.x) {
							startPao.x = pao.x - 20;
						}
						startPao.y = pao.y;
					} else {
						if (nowX >= pao.x) {
							startPao.x = pao.x + 10;
							if (isPao(pao.x + 10, pao.y + 18)){
								startPao.x = pao.x - 10;
							}
						} else if (nowX < pao.x) {
							startPao.x = pao.x - 10;
							if (isPao(pao.x - 10, pao.y + 18)){
								startPao.x = pao.x + 10;
							}
						}
						startPao.y = pao.y + 18;

					}
					
					System.out.println("22233344");
					break;
				}
			}
			
			if (!isMoveEnd) {
				// isRect returns 0 for open space, 1 for the right wall, 2 for the left wall and 3
				// for the top.
				byte rectType = isRect(nowX, nowY, 10, 30, 
						SCREEN_W - 20, SCREEN_H - 30);
				if (rectType == 0) {
					startPao.paoR += 18;
				} else if (rectType == 1) {
					// At a wall the leg restarts from the wall point with the mirrored angle and
					// the step distance reset.
					startPao.paoDir = 1;
					startPao.paoR = 18;
					startPao.paoLastX_FP = MathFP.toFP(nowX);
					startPao.paoLastY_FP = MathFP.toFP(nowY);
					if (startPao.paoDir == 0) {
						mV = startPao.paoRigM;
					} else if (startPao.paoDir == 1) {
						mV = startPao.paoLeftM;
					}
					
					PI_FP = MathFP.mul(MathFP.toFP(mV), MathFP.PI);
					radians = MathFP.div(PI_FP, MathFP.toFP(180));
					
					startPao.paoCurX_FP = startPao.paoLastX_FP;
					startPao.paoCurY_FP = startPao.paoLastY_FP;
					k = 10;
					System.out.println("22222244");
				} else if (rectType == 2) {
					startPao.paoDir = 0;
					startPao.paoR = 18;
					startPao.paoLastX_FP = MathFP.toFP(nowX);
					startPao.paoLastY_FP = MathFP.toFP(nowY);
					if (startPao.paoDir == 0) {
						mV = startPao.paoRigM;
					} else if (startPao.paoDir == 1) {
						mV = startPao.paoLeftM;
					}
					
					PI_FP = MathFP.mul(MathFP.toFP(mV), MathFP.PI);
					radians = MathFP.div(PI_FP, MathFP.toFP(180));
					
					startPao.paoCurX_FP = startPao.paoLastX_FP;
					startPao.paoCurY_FP = startPao.paoLastY_FP;

					k = 10;
					System.out.println("22222555");
				} else if (rectType == 3) {
					isMoveEnd = true;
				}
			}
			
			// Caps the guide length regardless of what it has hit.
			if (nowY < SCREEN_H - 120) {
				endY = SCREEN_H - 120;
				isMoveEnd = true;
				System.out.println("22222666");
			}
		}
		
		
	}

	
	/**
	 * Launches a copy of endPao with the same angle split as InitLine and appends it to the
	 * bubbles in flight.
	 */
	public void AddPao() {
		Pao startPao = new Pao(endPao.type, endPao.x, endPao.y);
		startPao.paoR = 0;
		startPao.paoDir = 0;
		
		if (MEARUE < 90) {
			startPao.paoRigM = MEARUE;
			startPao.paoLeftM = 180 - MEARUE;
			startPao.paoDir = 0;
		} else if(MEARUE > 90) {
			startPao.paoLeftM = MEARUE;
			startPao.paoRigM = 180 - MEARUE;
			startPao.paoDir = 1;
		} else {
			startPao.paoRigM = MEARUE;
			startPao.paoLeftM = MEARUE;
			startPao.paoDir = 0;
		}

		startPao.paoCurX_FP = startPao.paoLastX_FP =  MathFP.toFP(startPao.x);
		startPao.paoCurY_FP = startPao.paoLastY_FP =  MathFP.toFP(startPao.y);

		movePaos.addElement(startPao);
	}

	
	
	/**
	 * Places the bubble at its last bounce point plus paoR along the current leg's angle, so the
	 * position is recomputed rather than accumulated, then tests it. For example, straight up from
	 * y = 460 the calls give y = 460, 442, 424 as paoR grows by 18.
	 */
	public boolean PaoAI(Pao startPao) {
		int mV = 0;
		if (startPao.paoDir == 0) {
			mV = startPao.paoRigM;
		} else if (startPao.paoDir == 1) {
			mV = startPao.paoLeftM;
		}
		
		int PI_FP = MathFP.mul(MathFP.toFP(mV), MathFP.PI);
		int radians = MathFP.div(PI_FP, MathFP.toFP(180));
		
		int speedX = MathFP.mul(MathFP.toFP(startPao.paoR), MathFP.cos(radians));
		int speedY = MathFP.mul(MathFP.toFP(startPao.paoR), MathFP.sin(radians));

		startPao.paoCurX_FP = startPao.paoLastX_FP + speedX ;
		startPao.paoCurY_FP = startPao.paoLastY_FP - speedY;
		
		startPao.x = MathFP.toInt(startPao.paoCurX_FP);
		startPao.y = MathFP.toInt(startPao.paoCurY_FP);
		
		return isRectPao(startPao);
	}

	
	/**
	 * Stops a bubble on contact with the board (boxes shrunk by 1 pixel) or at the top, snapping
	 * it to a cell. A wall hit instead starts a new leg. A stopped bubble joins the board, seeds
	 * the match search and leaves the in-flight list.
	 */
	public boolean isRectPao(Pao startPao) {
		int nowX = startPao.x;
		int nowY = startPao.y;
		boolean isMoveEnd = false;
		
		int size = paos.getSize();
		for (int i = 0; i < size; i++) {
			Pao pao = (Pao)paos.getElement(i);
			if (intersects(nowX + 1, nowY + 1, PAO_W + nowX - 1, PAO_H + nowY - 1,
							pao.x + 1, pao.y + 1, PAO_W + pao.x - 1, PAO_H + pao.y - 1)) {
				isMoveEnd = true;
				if (nowY < pao.y) {
					if (nowX >= pao.x) {
						startPao.x = pao.x + 20;
					} else if (nowX < pao.x) {
						startPao.x = pao.x - 20;
					}
					startPao.y = pao.y;
				} else {
					if (nowX >= pao.x) {
						startPao.x = pao.x + 10;
						if (isPao(pao.x + 10, pao.y + 18)){
							startPao.x = pao.x - 10;
						}
					} else if (nowX < pao.x) {
						startPao.x = pao.x - 10;
						if (isPao(pao.x - 10, pao.y + 18)){
							startPao.x = pao.x + 10;
						}
					}
					startPao.y = pao.y + 18;
					// Keeps a bubble snapped half a cell outward at a wall inside the play area.
					if (startPao.x == 0) {
						startPao.x = 20;
					} else if (startPao.x == SCREEN_W - 20) {
						startPao.x = SCREEN_W - 40;
					}
				}
				
				// Sound instances are used in turn so that overlapping landings each get one.
				okMusic[okMID].bass_wPlayer();
				okMID ++;
				if (okMID >= mSize) {
					okMID = 0;
				}
				
				
				break;
			}
		}
		
		if (!isMoveEnd) {
			byte rectType = isRect(nowX, nowY, 10, 30, 
					SCREEN_W - 20, SCREEN_H - 30);
			// Open space only lengthens the step for the next call.
			if (rectType == 0) {
				startPao.paoR += 18;
			} else if (rectType == 1) {
				startPao.paoDir = 1;
				startPao.paoR = 18;
				startPao.paoLastX_FP = MathFP.toFP(nowX);
				startPao.paoLastY_FP = MathFP.toFP(nowY);
				
				fanTanMusic[fanTanID].bass_wPlayer();
				fanTanID ++;
				if (fanTanID >= mSize) {
					fanTanID = 0;
				}
			} else if (rectType == 2) {
				startPao.paoDir = 0;
				startPao.paoR = 18;
				startPao.paoLastX_FP = MathFP.toFP(nowX);
				startPao.paoLastY_FP = MathFP.toFP(nowY);
				
				fanTanMusic[fanTanID].bass_wPlayer();
				fanTanID ++;
				if (fanTanID >= mSize) {
					fanTanID = 0;
				}
				
			} else if (rectType == 3) {
				// snap to the nearest column of the top row
				int dX = (startPao.x % 20);
				
				// Top wall: snaps x to the top row's grid. With ADD_TYPE 0 the cells are at 10,
				// 30, ..., so x = 43 (remainder 3) goes to 50; with ADD_TYPE 1 they are at 20, 40,
				// ..., so x = 57 (remainder 17) goes to 60.
				if (ADD_TYPE == 0) {
					if (dX >= 14) {
						startPao.x = (startPao.x + (20 - dX)) / 20 * 20 + 10;
					} else if (dX <= 4) {
						startPao.x = (startPao.x - dX) / 20 * 20 + 10;
					} else {
						startPao.x = (startPao.x ) / 20 * 20 + 10;
					}
				} else if (ADD_TYPE == 1) {
					if (dX >= 14) {
						startPao.x = (startPao.x + (20 - dX)) / 20 * 20 ;
					} else if (dX <= 4) {
						startPao.x = (startPao.x - dX) / 20 * 20 ;
					} else {
						startPao.x = (startPao.x ) / 20 * 20 ;
					}
				}

				startPao.y = 30;
				isMoveEnd = true;
				
				fanTanMusic[fanTanID].bass_wPlayer();
				fanTanID ++;
				if (fanTanID >= mSize) {
					fanTanID = 0;
				}
				
			}
		}
		
		
		if(isMoveEnd) {
			// Adding the bubble to removePaos makes PaoRule look for a match around it on the next
			// tick.
			paos.addElement(startPao);
			removePaos.addElement(startPao);
			movePaos.removeElement(startPao);
			
			setPaoLayer();
			
		}
		
		return isMoveEnd;
	}

	
	/**
	 * Exact-coordinate occupancy test, used when choosing a side for a snapped bubble.
	 */
	public boolean isPao(int lastX, int lastY) {
		int size = paos.getSize();
		for (int i = 0; i < size; i++) {
			Pao pao = (Pao)paos.getElement(i);
			if (pao.x == lastX && pao.y == lastY) {
				return true;
			}
		}

		return false;
	}

  
  /**
   * Moves each falling bubble down 20 pixels per tick and removes it once it is below the screen;
   * the index advances only when nothing was removed.
   */
  public void PlayerPaoDown()
  {
    int len = this.remPlayerPaos.getSize();
    if (len > 0)
    {
      int i = 0;
      while (i < len)
      {
        Pao player1 = (Pao)this.remPlayerPaos.getElement(i);
        if (player1.y > SCREEN_H)
        {
          this.remPlayerPaos.removeElement(i);
          len = this.remPlayerPaos.getSize();
        }
        else
        {
          player1.y = (player1.y + 20);
          i++;
        }
      }
    }
  }

  
  /**
   * Runs every tick. When a bubble has landed it grows removePaos into every same-colour bubble
   * connected by touching boxes; three or more are scored, moved off the board into the falling
   * list, and trigger removeOnePao on the next tick. The guide is rebuilt and the list emptied
   * either way.
   */
  public void PaoRule()
  {
    int len = this.removePaos.getSize();
    if (len > 0)
    {
      // The bound is re-read every pass, so bubbles added by removePao are expanded in turn, which
      // makes this a flood fill.
      for (int i = 0; i < this.removePaos.getSize(); i++)
      {
        Pao pao2 = (Pao)this.removePaos.getElement(i);
        removePao(pao2);
      }
      len = this.removePaos.getSize();
      if (len >= 3)
      {
        addIntegral(len);
        for (int i = 0; i < len; i++)
        {
          Pao pao1 = (Pao)this.removePaos.getElement(i);
          this.paos.removeElement(pao1);
          this.remPlayerPaos.addElement(pao1);
        }
        isRemoveOne = true;
        uPaoY = 0;
        len = this.remPlayerPaos.getSize();
        if (len > 0)
        {
          // find the topmost removed pao
          Pao player1 = (Pao)this.remPlayerPaos.getElement(0);
          for (int i = 1; i < len; i++)
          {
            Pao player2 = (Pao)this.remPlayerPaos.getElement(i);
            if (player1.y > player2.y)
            {
              player1 = player2;
            }
          }
          uPaoY = player1.y;
        }
      }
      InitLine();
      this.removePaos.removeAllElements();
    }
  }

  
  /**
   * Scores a match of num bubbles as 10 * num(num - 1)/2 - 10 * (num - 3): 3 gives 30, 4 gives 50
   * and 5 gives 80. Reaching the stage target moves to the next stage.
   */
  public void addIntegral(int num)
  {
    int integral2 = (num - 1) * num >> 1;
    int integral1 = 10 * integral2 - 10 * (num - 3);
    INTEGRAL += integral1;
    if (INTEGRAL >= YAO_INTEGRAL) {
      NextLevel();
    }
  }

  
  /**
   * Moves LEVEL to the next stage and sets its score target, row interval and colour count; for
   * example LEVEL 6 gives a target of 3500, a row every 13000 ms and 4 colours.
   */
  public void NextLevel()
  {
    LEVEL += 5;
    if (LEVEL <= 5)
    {
      YAO_INTEGRAL = 3000;
      this.DAO_LEVEL = 1;
    }
    else if (LEVEL <= 10)
    {
      YAO_INTEGRAL = 3500;
      this.DAO_LEVEL = 2;
    }
    else if (LEVEL <= 15)
    {
      YAO_INTEGRAL = 4000;
      this.DAO_LEVEL = 3;
    }
    else if (LEVEL <= 20)
    {
      YAO_INTEGRAL = 4500;
      this.DAO_LEVEL = 4;
    }
    else if (LEVEL <= 25)
    {
      YAO_INTEGRAL = 5000;
      this.DAO_LEVEL = 5;
    }
    else if (LEVEL <= 30)
    {
      YAO_INTEGRAL = 5500;
      this.DAO_LEVEL = 6;
    }
    else if (LEVEL <= 35)
    {
      YAO_INTEGRAL = 6000;
      this.DAO_LEVEL = 7;
    }
    else if (LEVEL <= 40)
    {
      YAO_INTEGRAL = 6500;
      this.DAO_LEVEL = 8;
    }
    if (LEVEL <= 5)
    {
      ADDTIME = 12000;
      PAO_TYPE = 3;
    }
    else if (LEVEL <= 10)
    {
      ADDTIME = 13000;
      PAO_TYPE = 4;
    }
    else if (LEVEL <= 15)
    {
      ADDTIME = 15000;
      PAO_TYPE = 5;
    }
    else if (LEVEL <= 20)
    {
      ADDTIME = 17000;
      PAO_TYPE = 6;
    }
    else if (LEVEL <= 25)
    {
      ADDTIME = 20000;
      PAO_TYPE = 7;
    }
    else if (LEVEL <= 30)
    {
      ADDTIME = 24000;
      PAO_TYPE = 7;
    }
    else if (LEVEL <= 35)
    {
      ADDTIME = 28000;
      PAO_TYPE = 8;
    }
    else if (LEVEL <= 40)
    {
      ADDTIME = 32000;
      PAO_TYPE = 8;
    }
    // Starting from 1 in steps of 5, every reachable LEVEL up to 36 is in this list, so each call
    // resets the score and sets GS_WIN.
    if ((LEVEL == 6) || (LEVEL == 11) || (LEVEL == 16) || (LEVEL == 21) || (LEVEL == 26) || (LEVEL == 31) || (LEVEL == 36))
    {
      INTEGRAL = 0;
      gameStatus = GS_WIN;
      this.isGameSave = false;
    }
    // Past the last stage (LEVEL 41) no band applies and the game-completed screen is shown.
    if (LEVEL > 40) {
      gameStatus = GS_TONGGUAN;
    }
  }

  
  /**
   * Adds every board bubble not yet listed whose full box touches pao's, counting edges, and has
   * the same type. Horizontal neighbours 20 pixels apart and diagonal ones (10, 18) away both
   * count, but bubbles two cells apart do not.
   */
  public void removePao(Pao pao)
  {
    int len = this.paos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.paos.getElement(i);
      if (this.removePaos.indexOf(pao1) == -1) {
        if ((intersects(pao1.x, pao1.y, pao1.x + PAO_W, pao1.y + PAO_H, pao.x, pao.y, pao.x + PAO_W, pao.y + PAO_H)) && (pao1.type == pao.type)) {
          this.removePaos.addElement(pao1);
        }
      }
    }
  }

  
  /**
   * Drops bubbles no longer connected to the top row. Bubbles at y <= 30 form the top, second-row
   * bubbles (y = 48) seed the search, supported ones are spread to through touching boxes, and
   * every remaining lower bubble falls for 10 points.
   */
  public void removeOnePao()
  {
    int len = this.paos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.paos.getElement(i);
      pao1.isC = false;
      pao1.isNoR = false;
      if (pao1.y > 30) {
        this.downPaos.addElement(pao1);
      } else {
        this.upPaos.addElement(pao1);
      }
    }
    len = this.downPaos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.downPaos.getElement(i);
      if (pao1.y == 48) {
        this.noRePaos.addElement(pao1);
      }
    }
    // len is re-read whenever noRePaos grows, so newly reached bubbles are expanded in the same
    // loop.
    len = this.noRePaos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.noRePaos.getElement(i);
      // A seed counts as supported when it touches the top row or was reached from a supported
      // bubble (isC).
      if (isUpRect(pao1, this.upPaos)) {
        int j = 0;
        while (j < this.downPaos.getSize())
        {
          Pao pao2 = (Pao)this.downPaos.getElement(j);
          // Each touching lower bubble is marked supported, taken out of downPaos, and queued; j
          // is not advanced because the list shifted down.
          if (pao2 != pao1) {
            if (intersects(pao2.x, pao2.y, pao2.x + PAO_W, pao2.y + PAO_H, pao1.x, pao1.y, pao1.x + PAO_W, pao1.y + PAO_H))
            {
              pao2.isNoR = true;
              this.downPaos.removeElement(pao2);
              pao2.isC = true;
              if (this.noRePaos.indexOf(pao2) == -1)
              {
                this.noRePaos.addElement(pao2);
                len = this.noRePaos.getSize();
              }
              continue;
            }
            else if (pao2.y <= 30)
            {
              pao2.isNoR = true;
              this.downPaos.removeElement(pao2);
              pao2.isC = true;
              if (this.noRePaos.indexOf(pao2) == -1)
              {
                this.noRePaos.addElement(pao2);
                len = this.noRePaos.getSize();
              }
              continue;
            }
          }
          j++;
        }
      }
    }
    len = this.downPaos.getSize();
    int tempINTEGRAL = 0;
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.downPaos.getElement(i);
      // Bubbles left in downPaos fall unless they are marked supported, and the mark is cleared
      // for the next call.
      if ((pao1.isNoR) || (pao1.y <= 30)) {
        if (pao1.isNoR) {
          pao1.isNoR = false;
        }
      }else {
        this.remPlayerPaos.addElement(pao1);
        this.paos.removeElement(pao1);
        tempINTEGRAL += 10;
      }
    }
    this.upPaos.removeAllElements();
    this.downPaos.removeAllElements();
    this.noRePaos.removeAllElements();
    INTEGRAL += tempINTEGRAL;
    if (INTEGRAL >= YAO_INTEGRAL) {
      NextLevel();
    }
  }

  
  /**
   * True for a top-row bubble, for one already reached through a neighbour (isC, which is consumed
   * here), or for one whose box touches any bubble in the given list, which also marks it
   * supported.
   */
  public boolean isUpRect(Pao pao, ArrayList paos)
  {
    boolean isUp = false;
    if (pao.y <= 30)
    {
      isUp = true;
    }
    else if (pao.isC)
    {
      isUp = true;
      pao.isC = false;
    }
    else
    {
      int len = paos.getSize();
      for (int i = 0; i < len; i++)
      {
        Pao pao1 = (Pao)paos.getElement(i);
        if (intersects(pao.x, pao.y, pao.x + PAO_W, pao.y + PAO_H, pao1.x, pao1.y, pao1.x + PAO_W, pao1.y + PAO_H))
        {
          isUp = true;
          pao.isNoR = true;
          break;
        }
      }
    }
    return isUp;
  }

  
  /**
   * Sorts paos by ascending y with swaps: for each slot every later element with a smaller y is
   * swapped in, and pao1 follows the new occupant, so the top rows end up first. It is quadratic
   * in the number of bubbles.
   */
  public void setPaoLayer()
  {
    int len = this.paos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.paos.getElement(i);
      for (int j = 0; j < len; j++)
      {
        Pao pao2 = (Pao)this.paos.getElement(j);
        if ((pao1 != pao2) && (pao1.y > pao2.y) && (i < j))
        {
          this.paos.setElement(i, pao2);
          this.paos.setElement(j, pao1);
          pao1 = pao2;
        }
      }
    }
  }

  
  /**
   * Returns 1 when x + 20 reaches the right edge (left + width), 2 when x is at or left of left, 3
   * when y is at or above top, and 0 otherwise; the checks are made in that order, so a corner
   * counts as a side wall.
   */
  public byte isRect(int x, int y, int left, int top, int width, int height)
  {
    byte offsetDirect = 0;
    if (x + 20 >= left + width)
    {
      offsetDirect = 1;
    }
    else if (x <= left)
    {
      offsetDirect = 2;
    }
    else if (y <= top)
    {
      offsetDirect = 3;
    }
    return offsetDirect;
  }

  
  /**
   * The comparisons are inclusive, so boxes at x=0 and x=20 with PAO_W=20 count as touching.
   */
  public boolean intersects(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2)
  {
    return (left1 <= right2) && (right1 >= left2) && (top1 <= bottom2) && (bottom1 >= top2);
  }

  
  /**
   * Draws by type, which must be a valid index into paoImages.
   */
  public void drawPao(Graphics g, Pao pao)
  {
    drawImage(g, this.paoImages[pao.type], pao.x, pao.y, 0);
  }

  
  /**
   * Reads /1.txt as UTF-8 into four strings. The first line, without its first and last
   * characters, is split at '|' into entries 2 and 3, and everything after the first '\n' is split
   * at '|' into entries 0 and 1. For example "xA|B\r\nC|D" gives C, D, A and B; it returns null
   * when the file cannot be opened.
   */
  public static String[] readSms(String str)
  {
    String[] strs = new String[4];
    
    InputStreamReader isr = null;
    try
    {
      isr = new InputStreamReader(DeviceManager.device.getResourceAsStream("/1.txt"), "UTF-8");
    }
    catch (Exception e)
    {
      return null;
    }
    StringBuffer buffer = new StringBuffer();
    try
    {
      int ch;
      while ((ch = isr.read()) != -1) {
        buffer.append((char)ch);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (isr != null) {
        try
        {
          isr.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    String tmpStr = buffer.toString();
    int pos = tmpStr.indexOf('\n');
    // Needs a '\n' in the text and a '|' in both parts, otherwise substring throws.
    strs[0] = tmpStr.substring(1, pos - 1);
    strs[1] = tmpStr.substring(pos + 1).substring(0);
    pos = strs[0].indexOf('|');
    strs[2] = strs[0].substring(0, pos);
    strs[3] = strs[0].substring(pos + 1);
    buffer.delete(0, buffer.capacity());
    pos = strs[1].indexOf('|');
    strs[0] = strs[1].substring(0, pos);
    strs[1] = strs[1].substring(pos + 1);
    buffer.delete(0, buffer.capacity());
    buffer.delete(0, buffer.capacity());
    return strs;
  }

  
  /**
   * Reads /2Tip.txt as UTF-8. With a line feed it returns the first line and the rest; without one
   * it returns the whole text and null. It returns null when the file cannot be opened.
   */
  public static String[] readyichaTip()
  {
    boolean isHaveN = false;
    String[] strs = new String[2];
    
    InputStreamReader isr = null;
    try
    {
      isr = new InputStreamReader(DeviceManager.device.getResourceAsStream("/2Tip.txt"), "UTF-8");
    }
    catch (Exception e)
    {
      return null;
    }
    StringBuffer buffer = new StringBuffer();
    try
    {
      int ch;
      while ((ch = isr.read()) != -1)
      {
        if (ch == 10) {
          isHaveN = true;
        }
        buffer.append((char)ch);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (isr != null) {
        try
        {
          isr.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    if (isHaveN)
    {
      String tmpStr = buffer.toString();
      int pos = tmpStr.indexOf('\n');
      strs[0] = tmpStr.substring(0, pos);
      strs[1] = tmpStr.substring(pos + 1).substring(0);
    }
    else
    {
      strs[0] = buffer.toString().substring(0);
      strs[1] = null;
    }
    buffer.delete(0, buffer.capacity());
    return strs;
  }

  
  @Override
  public void run()
  {
    // One iteration per frame. The busy wait starts after the previous frame's work, so the real
    // period is INTERVAL plus the time spent in logic and painting.
    while (this.is_Running)
    {
      long tick = System.currentTimeMillis() + INTERVAL;
      while (tick > System.currentTimeMillis()) {
        Thread.yield();
      }
      GameAI();
      // removeOnePao runs on the tick after a match was found, once PaoRule has already taken the
      // matched bubbles off the board.
      if (isRemoveOne)
      {
        removeOnePao();
        isRemoveOne = false;
        uPaoY = 0;
        
        this.remMusic[this.remMID].bass_wPlayer();
        this.remMID++;
        if (this.remMID >= this.mSize) {
          this.remMID = 0;
        }
      }
      PaoRule();
      
      PlayerPaoDown();
      
      ActionTime();
      // During play, also checks for a loss and, while the open purchase is incomplete, counts
      // play time toward the purchase prompt; for example 32000 ms is 800 ticks of 40 ms.
      if (gameStatus == 6)
      {
        isGameLose();
        if (this.opBUY.hasSendNum < this.opBUY.needSendNum)
        {
          this.gametime += INTERVAL;
          if (this.gametime >= this.shiwantime)
          {
            gameStatus = 99;
          }
        }
      }
      inCore();
      // serviceRepaints blocks until paint has finished, so logic and drawing alternate on this
      // thread's pace.
      flush();
    }
    // Reached only after is_Running is cleared by the exit confirmation or the exit-link screen.
    MainMIDlet.instance.Quit();
  }

  
  /**
   * Game-thread input for the exit-link and open-purchase screens, which drawGame only draws.
   */
  private void inCore()
  {
    if (gameStatus == 110) {
      if (isKeyPrCode(-6))
      {
        try
        {
          // Confirm opens strUrl through the platform, ignoring failures, and both keys end the
          // main loop.
          MainMIDlet.instance.platformRequest(this.strUrl);
        }
        catch (Exception e) {}
        this.is_Running = false;
      }
      else if (isKeyPrCode(-7))
      {
        this.is_Running = false;
      }
      clearKeyCode();
    }
    if (gameStatus == 99)
    {
      // Before a confirm, the prompt text depends on the step; once confirmed, the scroll is reset
      // and a fixed sending notice is shown.
      if (this.Fast == 0)
      {
        if (this.SJ == 0) {
          this.opBUY.strDes = parseTxt(this.openBUY, SCREEN_W - 20, smallFont, 'n');
        } else {
          this.opBUY.strDes = parseTxt(this.openBUY1, SCREEN_W - 20, smallFont, 'n');
        }
      }
      else
      {
        smsMoveY = 0;
        this.opBUY.strDes = parseTxt("\u53d1\u9001\u4e2d\u3002\u3002\u8bf7\u52ff\u9000\u51fa\u6e38\u620f\uff0c\u5426\u5219\u5c06\u65e0\u6cd5\u6b63\u5e38\u8fdb\u884c", SCREEN_W - 20, smallFont, 'n');
      }
      smsMove(0);
      if (isKeyPrCode(-6)) {
        this.Fast = 1;
      }
      // The confirm sets Fast to 1 and it rises by 1 each tick starting with that one, so the send
      // happens 8 ticks after the press, while the notice is on screen.
      if (this.Fast > 0) {
        this.Fast += 1;
      }
      if (this.Fast == 10) {
        if (this.SJ == 0)
        {
          this.strPort = this.strP;
          this.strDictate = this.strD;
        }
        else
        {
          this.strPort = this.strPort1;
          this.strDictate = this.strDictate1;
        }
        // A send counts only when it succeeds, fills exactly one segment and the connection string
        // contains '@'. The first success only moves SJ to 1 for the second send; the second saves
        // the purchase and shows success, and any failure shows the failure screen.
        for (int i = this.opBUY.hasSendNum; i < this.opBUY.needSendNum; i++)
        {
          if ((sendSuc(this.strPort, this.strDictate)) && (this.sendAllNum == 1024) && (isHasA(this.toString)))
          {
            this.Fast = 0;
            this.sendAllNum = 0;
            this.toString = "";
            if (this.SJ != 0)
            {
              if (this.opBUY.save()) {
                gameStatus = 103;
              }
            }
            else {
              this.SJ = 1;
            }
          }
          else
          {
            this.Fast = 0;
            
            // Setting the index past any send count ends the loop after a failure.
            i = 100;
            gameStatus = 104;
          }
          // Without isbreak one send is made per confirm.
          if (!this.isbreak) {
            break;
          }
        }
      }
      // -7 leaves the purchase, frees the game resources and returns to the title.
      if (isKeyPrCode(-7))
      {
        gameStatus = 3;
        SoftLeft = false;
        SoftRight = false;
        this.isTitle = true;
        this.isInitTitle = false;
        
        GameDispose();
        
        mState = -1;
      }
      clearKeyCode();
    }
  }

  
  /**
   * The first board bubble below SCREEN_H - 50 (430 on a 480-pixel screen) costs a life: the board
   * is rebuilt with four rows and new ready and next bubbles, keeping score and level.
   */
  public void isGameLose()
  {
    int len = this.paos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.paos.getElement(i);
      if (pao1.y > SCREEN_H - 50)
      {
        // Spare lives are used first. A revive then refills spare lives to glife-1, and with
        // neither left the game ends with GS_LOSE.
        if (glife_k > 0)
        {
          glife_k -= 1;
          this.lineLastX_FP = MathFP.toFP(SCREEN_W >> 1);
          this.lineLastY_FP = MathFP.toFP(SCREEN_H - 10);
          InitPao_k(0);
          this.nextPao = new Pao((byte)random(2, 0, PAO_TYPE), (SCREEN_W >> 1) + 90, SCREEN_H - 20);
          this.endPao = new Pao((byte)random(2, 0, PAO_TYPE), (SCREEN_W >> 1) - 10, SCREEN_H - 20);
          InitLine();
          this.point_p = false;
        }
        else if (grevive > 0)
        {
          grevive -= 1;
          glife_k = glife - 1;
          // Using a revive stores the new life and revive counts at once.
          levelrms_k();
          this.lineLastX_FP = MathFP.toFP(SCREEN_W >> 1);
          this.lineLastY_FP = MathFP.toFP(SCREEN_H - 10);
          InitPao_k(0);
          this.nextPao = new Pao((byte)random(2, 0, PAO_TYPE), (SCREEN_W >> 1) + 90, SCREEN_H - 20);
          this.endPao = new Pao((byte)random(2, 0, PAO_TYPE), (SCREEN_W >> 1) - 10, SCREEN_H - 20);
          InitLine();
          this.point_p = false;
        }
        else
        {
          gameStatus = GS_LOSE;
        }
        break;
      }
    }
  }

  
  /**
   * Runs only while a key is pending during play. Turning changes MEARUE by 2 degrees, FIRE
   * launches, key 0 toggles the guide type, key 1 saves, and -6 opens the in-game menu at its
   * first entry.
   */
  public void GameAI()
  {
    if ((isPressed) && (gameStatus == GS_GAME))
    {
      if (isKeyPrCode(LEFT))
      {
        // The angle stays within 20..160 in steps of 2. LEFT and RIGHT are not cleared, so holding
        // one keeps turning each frame.
        if (MEARUE < 160) {
          MEARUE += 2;
        }
      }
      else if (isKeyPrCode(RIGHT))
      {
        if (MEARUE > 20) {
          MEARUE -= 2;
        }
      }
      else if (isKeyPrCode(FIRE))
      {
        // With five bubbles already in flight the key is left pending, so the shot fires on a
        // later tick once one lands, unless the key is released first.
        if (this.movePaos.getSize() < 5)
        {
          AddPao();
          // The next colour is drawn from the whole range 51 times in 100. Otherwise it comes from
          // the lower half [0, PAO_TYPE / 2) or the upper half [PAO_TYPE / 2, PAO_TYPE); for
          // example, with 5 colours these are 0..1 and 2..4.
          this.endPao.type = this.nextPao.type;
          if (random(2, 0, 100) <= 50)
          {
            this.nextPao.type = ((byte)random(2, 0, PAO_TYPE));
          }
          else if (random(2, 0, 100) <= 50)
          {
            this.nextPao.type = ((byte)random(2, 0, PAO_TYPE >> 1));
          }
          else
          {
            this.nextPao.type = ((byte)random(2, PAO_TYPE >> 1, PAO_TYPE));
          }
          clearKeyCode();
          
          this.outMusic[this.outMID].bass_wPlayer();
          this.outMID++;
          if (this.outMID >= this.mSize) {
            this.outMID = 0;
          }
        }
      }
      else if (isKeyPrCode(KEY_NUM0))
      {
        if (drawLineType == 0)
        {
          drawLineType = 1;
          InitLine();
        }
        else if (drawLineType == 1)
        {
          drawLineType = 0;
          InitLine();
        }
        clearKeyCode();
      }
      else if (isKeyPrCode(KEY_NUM1))
      {
        SaveRecord(this.selSLUI);
        clearKeyCode();
      }
      else if (isKeyPrCode(-6))
      {
        gameStatus = GS_MENU;
        menuID = 0;
        clearKeyCode();
      }
      // The guide follows every turn step.
      if ((isKeyPrCode(LEFT)) || (isKeyPrCode(RIGHT))) {
        InitLine();
      }
    }
  }

  
  /**
   * Drops the pending key so each press is handled once; LEFT and RIGHT in play are left pending
   * so they repeat.
   */
  public void clearKeyCode()
  {
    isPressed = false;
    gameKeyPrCode = 0;
    keyPrCode = 0;
  }

	public void flush() {
		repaint();
		serviceRepaints();
	}

	/**
	 * Strict inside test, so a point on the edge misses. A rectangle with negative x or y never
	 * matches, and a hit resets the press point so later reads through getX and getY see -1.
	 */
	public boolean setPointer(int px, int py, int x, int y, int w, int h) {
		boolean isFloat = false;
		if (px > x && px < (x + w) && py > y && py < (y + h) && x >= 0 && y >= 0) {

			poiX = -1;
			poiY = -1;
			isFloat = true;
		}

		return isFloat;
	}

	/**
	 * The last press point not yet consumed by a hit, or -1 after a release or a hit.
	 */
	public int getX() {
		return poiX;
	}

	public int getY() {
		return poiY;
	}

	// Turns a touch point into the aiming angle (degrees) measured from the launcher at (160, 470).
	public void poiMoveLine(int x, int y) {
		// Touches at or below the launcher row are ignored. Left of x = 160 the angle is 180 minus
		// the atan2 angle, capped at 159; right of it, it is the atan2 angle with a floor of 20;
		// exactly above gives 90. For example (60, 370) sits 100 pixels up and 100 left, which
		// aims at about 135.
		if (y < 470) {

			if (x < 160) {

				lineW = MathFP.abs(160 - x);
				lineH = MathFP.abs(470 - y);
				MEARUE = MathFP.toFP(180)
						- MathFP.mul(MathFP.toFP(MathFP.atan2(lineH, lineW)) / MathFP.PI, MathFP.toFP(180)) >> 12;
				if (MEARUE > 159) {
					MEARUE = 159;
				}

			}

			if (x == 160) {

				MEARUE = 90;
			}

			if (x > 160) {

				lineW = MathFP.abs(160 - x);
				lineH = MathFP.abs(470 - y);
				MEARUE = MathFP.mul(MathFP.toFP(MathFP.atan2(lineH, lineW)) / MathFP.PI, MathFP.toFP(180)) >> 12;
				if (MEARUE < 20) {
					MEARUE = 20;
				}

			}
			InitLine();
			System.out.println("MEARUE =" + MEARUE);
		}

	}

	@Override
	protected void pointerDragged(int x, int y) {

	}

	/**
	 * Stores the press point for getX and getY, then maps touch areas per status: the purchase
	 * pages, the soft-key squares, the pause resume area, and each screen's buttons, most of which
	 * record key codes for the draw or logic code to read.
	 */
	@Override
	protected void pointerPressed(int x, int y) {

		System.out.println("gameStatus =" + gameStatus);

		poiX = x;
		poiY = y;
		if (gameStatus == 20) {

			if (setPointer(x, y, (SCREEN_W - queding.getWidth()) / 2, SCREEN_H - queding.getHeight() - 30,
					queding.getWidth(), queding.getHeight())) {

				gameStatus = 21;

			}
		} else if (gameStatus == 21) {
			if (setPointer(x, y, (SCREEN_W - queding.getWidth()) / 2, SCREEN_H - queding.getHeight() - 30,
					queding.getWidth(), queding.getHeight())) {
				
				gameStatus = 22;

			}
		} else if (gameStatus == 22) {

			// Confirm on the last purchase page starts the activation purchase; _kld keeps
			// hideNotify from pausing the game while it runs.
			if (setPointer(x, y, (SCREEN_W - queding.getWidth()) / 2, SCREEN_H - queding.getHeight() - 30,
					queding.getWidth(), queding.getHeight())) {

				CCanvas._kld = true;
				iap_sendsim(str0, str_GamePay0, 0);
				player_aim_j = 1;
			}
			// The 100 by 50 area at the top-left skips the purchase and returns to the title on
			// the next frame.
			if (setPointer(x, y, 0, 0, 100, 50)) {

				player_aim_p = 1;

			}
		} else {
			// Soft-key squares act only while their image is shown, and each is switched off when
			// used.
			if (setPointer(x, y, 0, SCREEN_H - 40, 40, 40) && SoftLeft == true) {
				keyPressed(-6);
				SoftLeft = false;
				System.out.println("11122");

			} else if (setPointer(x, y, SCREEN_W - 40, SCREEN_H - 40, 40, 40) && SoftRight == true) {

				keyPressed(-7);
				SoftRight = false;
			}
			if (gameStatus == is_pause) {
				if (setPointer(x, y, 82, 232, 156, 74)) {
					keyPressed(-7);
				}

			}

			if (gameStatus == GS_HELPMAP) {

				if (setPointer(x, y, 0, 0, 80, 80)) {

					keyPressed(-7);
				}
			}
			if (gameStatus == GS_DUIHUA) {

				if (setPointer(x, y, 0, 0, SCREEN_W, SCREEN_H)) {

					keyPressed(-5);
				}
			}
			if (gameStatus == GS_INFO) {
				if (setPointer(x, y, 0, 0, SCREEN_W, SCREEN_H)) {

					keyPressed(-5);
				}
			}
			if (gameStatus == GS_LOG) {
				// The two buttons of the logo-phase sound setup record raw codes -4 and -3.
				if (setPointer(x, y, 214, 243, 61, 58)) {

					keyPressed(-4);
				}
				if (setPointer(x, y, 58, 243, 61, 58)) {

					keyPressed(-3);
				}
			}
			if (gameStatus == GS_TITLE) {

				if (isTitle) {
					point_newtutle(x, y);
				} else if (mState == 0) {
					// Help screens get the touch first; the top-left 80 by 80 area records -7 to
					// leave.
					qyhelp.pointerPressed(x, y);
					if (setPointer(x, y, 0, 0, 80, 80)) {

						keyPressed(-7);
					}

				}
			}
			if (gameStatus == GS_MAP) {

				if (setPointer(x, y, 0, 0, SCREEN_W, SCREEN_H)) {

					keyPressed(-5);
				}
			}
			if (gameStatus == GS_MENU) {
				if (isMenu) {
					pointspm(x, y);
				} else if (mState == 0) {
					qyhelp.pointerPressed(x, y);
					if (setPointer(x, y, 0, 0, 80, 80)) {

						keyPressed(-7);
					}
				}

			}

			if (gameStatus == 6) {

				// During play the top-right strip opens the menu and the bottom-right square opens
				// the shop; both return at once. Any other touch is queued for paint to aim and
				// fire.
				if (setPointer(x, y, SCREEN_W - 80, 0, 80, 29)) {

					keyPressed(-6);
					SoftLeft = false;
					savepoi = false;
					PressedX = -1;
					PressedY = -1;
					return;
				} else if (setPointer(x, y, 260, 420, 60, 60)) {
					if (is_demo == false) {
						old_gStatus = gameStatus;
						gameStatus = 91;
						return;
					}
				} else if (setPointer(x, y, 0, 0, 320, 480)) {
					point_x = x;
					point_y = y;
					point_k = 1;
				}

			}

			if (gameStatus == 91) {

				// Shop: the bottom-right square goes back. A tap on a card that is not selected
				// only selects it, and a second tap buys it; the extra life cannot be bought again
				// once starting lives are 9.
				if (setPointer(x, y, 240, 400, 80, 80)) {

					gameStatus = old_gStatus;

				} else if (setPointer(x, y, 25, 130, 117, 178)) {

					if (gshopk == 0 && glife != 9) {

						iap_sendsim(str1, str_GamePay1, 1);
					}
					gshopk = 0;
				} else if (setPointer(x, y, 185, 130, 117, 178)) {

					if (gshopk == 1) {

						iap_sendsim(str2, str_GamePay2, 2);
					}
					gshopk = 1;
				}
			}
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
		// Cancels a queued aim, forwards the release to the help screen, clears the press point,
		// and releases the soft key under the finger, then hides both soft keys.
		point_k = 0;
		if (mState == 0 && qyhelp != null) {
			qyhelp.pointerReleased(x, y);
		}
		poiX = -1;
		poiY = -1;
		if (setPointer(x, y, 0, SCREEN_H - 40, 40, 40) && SoftLeft == true) {
			keyReleased(-6);
			System.out.println("\u91ca\u653e\u786e\u5b9a");

		} else if (setPointer(x, y, SCREEN_W - 40, SCREEN_H - 40, 40, 40)
				&& SoftRight == true) {

			keyReleased(-7);
			System.out.println("\u91ca\u653e\u53d6\u6d88");
		}
		SoftLeft = false;
		SoftRight = false;
	}

	/**
	 * On the title -7 shows the platform exit dialog. In play it is redirected to -6. Otherwise
	 * the raw code and its game action become the pending key, and -7 while paused resumes.
	 */
	@Override
	protected void keyPressed(int keyCode) {
		if (gameStatus == GS_TITLE && isTitle && keyCode == -7) {
			MeteoroidActivity.instance.showExit();
		} else if (gameStatus == GS_GAME && keyCode == -7) {

			// In GS_GAME the right soft key is handled as the left one.
			keyPressed(-6);
		} else {

			keyPrCode = keyCode;
			gameKeyPrCode = getGameAction(keyCode);
			isPressed = true;

			if (gameStatus == is_pause && isKeyPrCode(-7)) {
				gameStatus = oldgameStatus;
				isPressed = false;

				if (oldgameStatus == GS_TITLE) {
					if (mState != 0 && mState != 1 && mState != 2 && mState != 5) {
						isTitle = true;
					}
				}
				// After resuming, music restarts only when the volume is above zero and nothing is
				// playing: track 0 for the logo, title and exit screens, and track 1 for play and
				// its related screens.
				if (backMusic.vol > 0 && !backMusic.bass_playing) {

					isMusic = true;

					backMusic.bass_fixFlashBug();

					if (gameStatus == GS_LOG || gameStatus == GS_TITLE
							|| gameStatus == GS_EXITGAME) {
						musicIndex = 0;
						backMusic.bass_play(musicIndex);
					} else if (gameStatus == GS_MENU || gameStatus == GS_GAME
							|| gameStatus == GS_LOADRES || gameStatus == GS_LOSE
							|| gameStatus == GS_WIN || gameStatus == GS_QUEREN) {
						musicIndex = 1;
						backMusic.bass_play(musicIndex);
					}

				}

				clearKeyCode();

			}
		}

	}

	@Override
	protected void keyReleased(int keyCode) {
		// Clears the pending key only when the released key matches it, by game action or by raw
		// code, so releasing another key leaves it pending.
		int reKeyCode = getGameAction(keyCode);

		if (reKeyCode == gameKeyPrCode) {
			isPressed = false;
			gameKeyPrCode = 0;
			keyPrCode = 0;
		} else if (keyPrCode == keyCode) {
			isPressed = false;
			gameKeyPrCode = 0;
			keyPrCode = 0;
		}

	}

	public static boolean isKeyPrCode(int key) {

		// Direction keys are matched by game action. Soft keys, KEY_NUM0 and KEY_NUM1 are matched
		// by raw code, and FIRE by game action only when the pending key is none of those; for
		// example with -6 pending, isKeyPrCode(FIRE) is false.
		switch (gameKeyPrCode) {
		case Canvas.UP:
			if (key == Canvas.UP) {
				return true;
			}
			break;
		case Canvas.DOWN:
			if (key == Canvas.DOWN) {
				return true;
			}
			break;
		case Canvas.LEFT:
			if (key == Canvas.LEFT) {
				return true;
			}
			break;
		case Canvas.RIGHT:
			if (key == Canvas.RIGHT) {
				return true;
			}
			break;

		}

		if (isKeyLeftSOFT(keyPrCode)) {

			return isKeyLeftSOFT(key);

		} else if (isKeyRightSOFT(keyPrCode)) {

			return isKeyRightSOFT(key);

		} else if (keyPrCode == Canvas.KEY_NUM0) {

			return key == Canvas.KEY_NUM0;

		} else if (keyPrCode == Canvas.KEY_NUM1) {

			return key == Canvas.KEY_NUM1;

		} else if (gameKeyPrCode == Canvas.FIRE) {

			return key == Canvas.FIRE;
		}

		return false;

	}

	/**
	 * Left soft key: -6, 21 or -21. isKeyRightSOFT below accepts -7, 22 or -22.
	 */
	public static boolean isKeyLeftSOFT(int keyCode) {

		if (keyCode == -6) {

			return true;
		} else {
			keyCode = keyCode < 0 ? -keyCode : keyCode;

			if (keyCode == 21) {

				return true;
			} else {

				return false;
			}
		}
	}

	public static boolean isKeyRightSOFT(int keyCode) {
		if (keyCode == -7) {

			return true;
		} else {
			keyCode = keyCode < 0 ? -keyCode : keyCode;

			if (keyCode == 22) {

				return true;
			} else {

				return false;
			}
		}

	}

	/**
	 * Random integer in [m, n) for 0 <= m < n, using one of four sign-handling variants that all
	 * end with the absolute value; n <= 0 gives 0, and n - m must be positive. For example
	 * random(2, 0, 3) gives 0, 1 or 2.
	 */
	public static int random(int types, int m, int n) {

		int q = 0;

		if (n > 0) {

			q = 0;

			int i = random.nextInt() >>> 1;

			switch (types) {
			case 0:

				q = (i % (n - m)) + m;
				break;
			case 1:
				q = (-i % (n - m)) - m;

				break;
			case 2:

				// A negative draw gives j % (n - m) - m, which is at most -m, and the final
				// absolute value maps it back into [m, n).
				int j = random.nextInt();

				if (j < 0) {
					q = (j % (n - m)) - m;
				} else {
					q = (j % (n - m)) + m;
				}
				break;
			case 3:
				if (random.nextInt() < 0) {
					q = (random.nextInt() % (n - m)) - m;
				} else {
					q = (random.nextInt() % (n - m)) + m;
				}
				break;

			}

			if (q < 0) {
				q = -q;
			}

		}
		return q;
	}

	/**
	 * Loads path + ".png" once and keeps it in the cache, counting each later request. A failed
	 * load is not cached, so it is retried on the next call and returns null meanwhile.
	 */
	public static Image createImage(String path) {
		Image image = null;
		try {
			if (!resImages.containsKey(path)) {
				image = Image.createImage(path + ".png");
				resImages.put(path, image);
				Byte num = new Byte((byte) 1);
				resNums.put(path, num);
			} else {
				image = (Image) resImages.get(path);
				Byte num = (Byte) resNums.get(path);
				// The count is a Byte and wraps past 127; nothing here reads it.
				num++;
				resNums.put(path, num);
			}

		} catch (IOException e) {
			System.out.println("LoadImage Err:" + path);
		}
		return image;
	}

	/**
	 * Forgets the cached image and its count whatever the count is, so the next createImage
	 * decodes it again; callers that still hold the Image keep it.
	 */
	public static void removeImage(String path) {

		resImages.remove(path);
		resNums.remove(path);
	}

	/**
	 * Reads the whole resource, swaps its two halves and subtracts 1..14 from the first 14 bytes
	 * and 15..28 from the last 14, then decodes it. For an odd length the final byte is not part
	 * of the swap; it returns null on an I/O error.
	 */
	public static Image createRESImage(String path) {
		try {
			DataInputStream in = new DataInputStream(
					DeviceManager.device.getResourceAsStream(path));
			int flg = 1;
			int length = in.available();
			byte[] data = new byte[length];
			in.read(data);
			// Swap the two halves back and undo the rising offsets on the first and last 14 bytes.
			int num = length >> 1;
			byte[] b1 = new byte[length];
			System.arraycopy(data, 0, b1, 0, length);
			System.arraycopy(b1, num, data, 0, num);
			System.arraycopy(b1, 0, data, num, num);
			for (int i = 0; i < 14; i++) {
				data[i] = (byte) (data[i] - flg);
				flg++;
			}
			for (int i = length - 14; i < length; i++) {
				data[i] = (byte) (data[i] - flg);
				flg++;
			}
			in.close();
			b1 = null;
			return Image.createImage(data, 0, data.length);
		} catch (IOException e) {
			System.out.println("LoadImage ERR!!!");
			return null;
		}

	}

	public static void drawImage(Graphics g, Image img, int x, int y,
			int anchor) {
		g.drawImage(img, x, y, anchor);

	}

	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w,
			int h, int tran, int dx, int dy, int anchor) {

		g.drawRegion(img, sx, sy, w, h, tran, dx, dy, anchor);

	}

	/**
	 * Loads one group of stage-map images per frame and draws a five-step bar; the draw-only mode,
	 * used when paused, just draws. Step 0 loads the markers of earlier stages, then come the map,
	 * a portrait, the current stage's three frames, all eight flash images, and the second
	 * portrait.
	 */
	public void drawLoadMap(Graphics g, boolean isPase) {
		DrawLoadBar(g, loadMNum, 5);
		if (!isPase) {
			switch (loadMNum) {
			case 0:
				loadMNum = 1;
				if (img_map1 == null) {

					// One marker per stage before the current one, named "/1-1" up to
					// "/<drawMap_id>-1"; the map screen nulls the array when it leaves, so the
					// next visit rebuilds it.
					img_map1 = new Image[drawMap_id];
					for (int i = 0; i < img_map1.length; i++) {
						img_map1[i] = createImage("/" + (1 + i) + "-1");
					}
				}

				break;
			case 1:
				loadMNum = 2;

				imgBigMap = createImage("/map0");

				break;
			case 2:
				loadMNum = 3;
				ImgSpeakxl1 = createImage("/tx1");

				break;
			case 3:
				loadMNum = 4;
				if (img_map2 == null) {
					img_map2 = new Image[3];
					for (int i = 0; i < img_map2.length; i++) {
						img_map2[i] = createImage("/" + (drawMap_id + 1) + "-"
								+ (1 + i));
					}
				}
				break;
			case 4:

				loadMNum = 5;

				mapImage = new Image[8];
				for (int i = 0; i < 8; i++) {
					mapImage[i] = createImage("/" + (i + 1) + "-3");
				}
				break;
			// The last step frees two loading images; the other two are freed by the tip screen.
			case 5:
				loadMNum = 0;
				ImgSpeakxl2 = createImage("/tx2");

				removeImage("/l1");
				 loadImg1 = null;
				removeImage("/l2");
				 loadImg2 = null;

				System.gc();

				waitAnyTime(50);
				break;
			}
		}

	}

	/**
	 * Loads the round over nine frames, one group per frame, while drawing an eight-step bar; the
	 * draw-only mode just draws. GameDispose releases what is loaded here.
	 */
	public void drawLoadRES(Graphics g, boolean isPase) {
		DrawLoadBar(g, loadNum, 8);
		if (!isPase) {

			switch (loadNum) {
			case 0:
				loadNum = 1;

				// Background b0..b4 chosen at random; its name is kept so GameDispose can remove
				// it from the cache.
				backName = "/b" + random(2, 0, 5);
				backImage = createImage(backName);

				dotImg1 = createImage("/d1");
				dotImg2 = createImage("/d2");

				break;
			case 1:
				loadNum = 2;

				paoImages = new Image[8];
				for (int i = 0; i < 8; i++) {
					paoImages[i] = createImage("/p" + (i));
				}

				readyMusic = new Music();
				readyMusic.bass_wFixFlashBug();

				readyMusic.InitWPlayer(0);
				break;
			case 2:
				loadNum = 3;
				lineLastX_FP = MathFP.toFP(SCREEN_W >> 1);
				lineLastY_FP = MathFP.toFP(SCREEN_H - 10);

				// The ready and next bubbles are created before LoadRecord because it writes their
				// types. A new game builds a fresh board instead, and InitLine then needs endPao.
				if (selSLUI == 1) {

					if (isSave && !isLoadRes) {
						nextPao = new Pao((byte) (random(2, 0, PAO_TYPE)),
								(SCREEN_W >> 1) + 90, SCREEN_H - 20);

						endPao = new Pao((byte) (random(2, 0, PAO_TYPE)),
								(SCREEN_W >> 1) - 10, SCREEN_H - 20);

						LoadRecord(selSLUI);
						isLoadRes = true;
					}
				} else {
					InitPao(0);

					nextPao = new Pao((byte) (random(2, 0, PAO_TYPE)),
							(SCREEN_W >> 1) + 90, SCREEN_H - 20);

					endPao = new Pao((byte) (random(2, 0, PAO_TYPE)),
							(SCREEN_W >> 1) - 10, SCREEN_H - 20);

				}

				InitLine();

				break;
			case 3:
				loadNum = 4;

				gouImg = createImage("/v");

				rectImgs = new Image[6];

				rectImgs[0] = createImage("/k1");

				rectImgs[1] = createImage("/rect3");

				break;
			case 4:
				loadNum = 5;

				rectImgs[2] = createImage("/s0");
				rectImgs[3] = createImage("/s1");
				rectImgs[4] = createImage("/f0");
				rectImgs[5] = createImage("/f1");

				break;
			case 5:
				loadNum = 6;
				spirte0Imgs = new Image[3];

				spirte0Imgs[0] = createImage("/s0_0");
				spirte0Imgs[1] = createImage("/s0_1");
				spirte0Imgs[2] = createImage("/s0_2");

				spirte1Imgs = new Image[3];

				spirte1Imgs[0] = createImage("/s1_0");
				spirte1Imgs[1] = createImage("/s1_1");
				spirte1Imgs[2] = createImage("/s1_2");

				break;
			case 6:
				loadNum = 7;
				mImgs = createImage("/k0");

				break;
			case 7:
				loadNum = 8;

				// mSize instances of each sound effect, with the effect ids 1 to 4 shared by
				// launch, landing, match and bounce.
				outMusic = new Music[mSize];
				okMusic = new Music[mSize];

				for (int i = 0; i < mSize; i++) {

					outMusic[i] = new Music();
					outMusic[i].bass_wFixFlashBug();
					outMusic[i].InitWPlayer(1);

					okMusic[i] = new Music();
					okMusic[i].bass_wFixFlashBug();
					okMusic[i].InitWPlayer(2);
				}
				break;
			case 8:
				loadNum = 0;

				remMusic = new Music[mSize];
				fanTanMusic = new Music[mSize];

				for (int i = 0; i < mSize; i++) {
					remMusic[i] = new Music();
					remMusic[i].bass_wFixFlashBug();
					remMusic[i].InitWPlayer(3);

					fanTanMusic[i] = new Music();
					fanTanMusic[i].bass_wFixFlashBug();
					fanTanMusic[i].InitWPlayer(4);
				}

				removeImage("/l0");
				loadImg0 = null;
				removeImage("/l1");
				loadImg1 = null;
				removeImage("/l2");
				loadImg2 = null;

				removeImage("/l3");
				loadImg3 = null;

				System.gc();

				waitAnyTime(50);
				break;
			}
		}
	}

    /**
     * Loading screen with a progress bar. The bar is loadW / Maxnum * (nownum + 1) pixels with
     * integer division first, capped at loadW; for example 300 / 8 = 37, so step 2 shows 111
     * pixels and 37%.
     */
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
        int measure = loadW / Maxnum * (nownum + 1);
        if (measure > loadW) {
            measure = loadW;
        }
        g.setColor(0x181818);
        g.fillRect(0, 0, SCREEN_W, SCREEN_H);

        g.setColor(0xffffff);
        drawImage(g, loadImg0, 0, 0, 0);

        drawImage(g, Imgloadxl[xlNum], measure - 10, 305, 0);
        xlNum++;
        if (xlNum > 3) {
            xlNum = 0;

        }
        drawImage(g, loadImg1, 10, 355, 0);
        drawRegion(g, loadImg2, 0, 0, measure, 25, 0, 10, 355, 0);
        per = measure * 100 / loadW;
        String str = per + "%";
        // The percentage sits 80 pixels above the bottom, since SCREEN_H + 100 - 180 = SCREEN_H -
        // 80.
        drawRString(g, str, (SCREEN_W >> 1) - 10, SCREEN_H + ims_y - 180, 16776960,
                13406003);
        // Every loading frame also waits 20 ms.
        waitAnyTime(20);
    }

    /* 过长时间 */
    public static void waitAnyTime(long time) {
        // Busy-waits with yields on the calling thread, which includes the paint path, so it
        // delays the frame as well.
        time += System.currentTimeMillis();
        while (time > System.currentTimeMillis())
            Thread.yield();
    }

    /* 截图 */
    public static boolean Screenshots(Graphics g, int state, int x, int y, int w, int h, int over, int divTime, int span) // 截图
    {
        // Covers w by h with black at the current alpha in 20-row strips, moving alpha by `over`
        // per call until maxTime reaches divTime. With the defaults that is 1000 / 40 = 25 calls,
        // drawing alpha 255 down to 15 before returning true.
        int[] rgbOut = new int[w * 20];
        // A new fade starts only when maxTime is 0, which is how the previous fade left it.
        if (maxTime == 0) {
            if (state == 1) {
                alpha = 255;
            } else if (state == 0) {
                alpha = 0;
            }
        }
        int alp = alpha << 24;
        for (int i = 0; i < rgbOut.length; i++) {
            rgbOut[i] = alp;
        }
        for (int i = 0; i < h; i += 20) {
            g.drawRGB(rgbOut, 0, w, x, y + i, w, 20, true);
        }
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
        // Writes isSave, saveTime and LEVEL first, matching the three-field record read at
        // startup, then the board as a count followed by type, x and y per bubble, then guide
        // type, angle, both bubble types, score, target, row interval, row timer, row offset and
        // colour count. LoadRecord reads the same order.
        try {
            RecordStore record = RecordStore.openRecordStore(RMS_NAME, true);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(os);
            isSave = true;
            dos.writeBoolean(isSave);
            dos.writeUTF(saveTime);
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
            // A store holding fewer records than stIndex gets a new record, otherwise record
            // stIndex is overwritten; for example a store with one record and stIndex 1 is
            // overwritten in place.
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
        // Restores everything SaveRecord wrote, replacing the board; endPao and nextPao must
        // already exist. An empty store only prints a message, and errors are printed.
        try {
            RecordStore record = RecordStore.openRecordStore(RMS_NAME, true);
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
        // Sound setup shown from the logo phase. Its images are loaded once, keyed on musicImg0,
        // and the volume bar is drawn as in drawGameSet.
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
        int curX = SCREEN_W - musicImg0.getWidth() >> 1;

        CCanvas.drawRegion(g, selImg, 0, 0, selImg.getWidth(), selImg.getHeight(),
                2, curX - selImg.getWidth() - 20, curY + musicImg0.getHeight() / 2, 0);
        CCanvas.drawImage(g, selImg, musicImg0.getWidth() + curX + 20, musicImg0.getHeight() / 2 + curY, 0);

        g.drawImage(musicImg0, curX, curY + 5, 0);
        g.setColor(0x00ff00);
        int musicW = backMusic.vol / 20;
        if (musicW == 5) {
            CCanvas.drawImage(g, musicImg1, curX, curY + 5, 0);
        } else {
            CCanvas.drawRegion(g, musicImg1, 0, 0, 9 * musicW + 39, 43, 0, curX, curY + 5, 0);
        }

        int currentY = curY + 70;
        drawRString(g, "请触摸左右箭头调节音量大小", (SCREEN_W - FONT_WIDTH * 13) / 2, currentY,
                16776960, 13406003);

        if (gameStatus == GS_LOG) {
            drawOkImage(true);
        }

        // Keys -6 and FIRE leave this screen. They drop the music images and return to the title
        // through GS_CG.
        if (isKeyPrCode(-6) || isKeyPrCode(FIRE)) {
            musicImg0 = null;
            musicImg1 = null;
            removeImage("/music0");
            removeImage("/music1");
            loadNum = 0;
            isTitle = true;
            gameStatus = GS_CG;
            System.gc();
            waitAnyTime(10);
        } else {
            updataMusicVol();
        }

        clearKeyCode();
    }

    /* 更新音量调节 */
    public void updataMusicVol() {
        // UP and DOWN switch between adjusting background volume and wVol.
        if (isKeyPrCode(UP) || isKeyPrCode(DOWN)) {
            // Volume moves in steps of 20, so backMusic.vol / 20 gives the 0..5 bar segments drawn
            // by drawGameSet and drawSetMusic.
            if (setMusicType == 0) {
                setMusicType = 1;
            } else if (setMusicType == 1) {
                setMusicType = 0;
            }
        } else if (isKeyPrCode(LEFT)) { // 调小音量
            if (setMusicType == 0) {
                backMusic.vol -= 20;
                if (backMusic.vol < 0) {
                    backMusic.vol = 0;
                }
                backMusic.setMusicVol();
                // Dropping the volume to 0 while music plays stops it and turns the music flag
                // off.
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
        } else if (isKeyPrCode(RIGHT)) // 调大音量
        {
            if (setMusicType == 0) {
                backMusic.vol += 20;
                if (backMusic.vol > 100) {
                    backMusic.vol = 100;
                }
                backMusic.setMusicVol();
                // Raising the volume from 0 restarts music: track 0 in GS_LOG and GS_TITLE, track 1
                // in GS_MENU. In any other state it stays silent even though isMusic becomes true.
                if (backMusic.vol > 0 && !backMusic.bass_playing) {
                    isMusic = true;
                    backMusic.bass_fixFlashBug();
                    if (gameStatus == GS_LOG || gameStatus == GS_TITLE) {
                        musicIndex = 0;
                        backMusic.bass_play(musicIndex);
                    } else if (gameStatus == GS_MENU) {
                        musicIndex = 1;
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
     * White outline in four directions with black text on top, using the caller's anchor.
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
     * Loads an animation's images without the cache, then parses its binary data. It reads a data
     * type (1 for byte-sized coordinates, 2 for short), a box flag (1 attack boxes, 2 collision
     * boxes, 3 both), a second flag, the modules, the frames with their boxes and sprites, and the
     * actions.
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

            short size = in.readShort();
            // Modules are stored as x, y, w, h and an image index. drawFrame steps through them in
            // strides of 5, so MODULE_INFO_SIZE must be 5.
            ani.mod = new short[size * Anim.MODULE_INFO_SIZE];
            for (int i = 0; i < ani.mod.length; i += Anim.MODULE_INFO_SIZE) {

                ani.mod[i] = in.readShort();
                ani.mod[i + 1] = in.readShort();

                if (ani.dataType == 1) {
                    ani.mod[i + 2] = in.readByte();
                    ani.mod[i + 3] = in.readByte();
                } else if (ani.dataType == 2) {
                    ani.mod[i + 2] = in.readShort();
                    ani.mod[i + 3] = in.readShort();
                }

                ani.mod[i + 4] = in.readByte();
            }
            // Frame and action counts are read as signed bytes, so each is limited to 127.
            size = in.readByte();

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

                        ani.attBox[i] = new short[Anim.ATTBOX_INFO_SIZE];
                        ani.aBoxL[i] = new short[Anim.ATTBOX_INFO_SIZE];

                        for (int n = 0; n < Anim.ATTBOX_INFO_SIZE; n++) {
                            if (ani.dataType == 1) {
                                ani.attBox[i][n] = in.readByte();
                            } else if (ani.dataType == 2) {
                                ani.attBox[i][n] = in.readShort();
                            }
                        }
                        break;
                    case 2:

                        ani.colBox[i] = new short[Anim.COLBOX_INFO_SIZE];
                        ani.cBoxL[i] = new short[Anim.COLBOX_INFO_SIZE];

                        for (int n = 0; n < Anim.COLBOX_INFO_SIZE; n++) {
                            if (ani.dataType == 1) {
                                ani.colBox[i][n] = in.readByte();
                            } else if (ani.dataType == 2) {
                                ani.colBox[i][n] = in.readShort();
                            }
                        }
                        break;
                    case 3:

                        ani.attBox[i] = new short[Anim.ATTBOX_INFO_SIZE];
                        ani.aBoxL[i] = new short[Anim.ATTBOX_INFO_SIZE];

                        for (int n = 0; n < Anim.ATTBOX_INFO_SIZE; n++) {
                            if (ani.dataType == 1) {
                                ani.attBox[i][n] = in.readByte();
                            } else if (ani.dataType == 2) {
                                ani.attBox[i][n] = in.readShort();
                                System.out.println("dbg_ani.attBox[i][n]:"
                                        + ani.attBox[i][n]);
                            }
                        }
                        ani.colBox[i] = new short[Anim.COLBOX_INFO_SIZE];
                        ani.cBoxL[i] = new short[Anim.COLBOX_INFO_SIZE];

                        for (int n = 0; n < Anim.COLBOX_INFO_SIZE; n++) {
                            if (ani.dataType == 1) {
                                ani.colBox[i][n] = in.readByte();
                            } else if (ani.dataType == 2) {
                                ani.colBox[i][n] = in.readShort();
                                System.out.println("dbg_ani.colBox[i][n]:"
                                        + ani.colBox[i][n]);
                            }
                        }
                        break;
                    default:
                        break;
                }

                num = in.readByte();
                ani.fra[i] = new short[num * Anim.SPRITE_INFO_SIZE];
                System.out.println("dbg_num:" + num);

                // Each frame sprite is x and y (byte or short), a transform byte and a short
                // module index. drawFrame steps through them in strides of 4, which
                // SPRITE_INFO_SIZE must match.
                for (int n = 0; n < ani.fra[i].length; n += Anim.SPRITE_INFO_SIZE) {

                    if (ani.dataType == 1) {
                        ani.fra[i][n] = in.readByte();
                        ani.fra[i][n + 1] = in.readByte();
                    } else if (ani.dataType == 2) {
                        ani.fra[i][n] = in.readShort();
                        ani.fra[i][n + 1] = in.readShort();
                    }
                    ani.fra[i][n + 2] = in.readByte();
                    ani.fra[i][n + 3] = in.readShort();
                    System.out.println("k_ani.fra:" + ani.fra[i][n]);
                }
            }
            initBoxL(ani);
            size = in.readByte();
            System.out.println("k_ani.size:" + size);

            ani.act = new short[size][];
            for (int i = 0; i < size; i++) {

                // Each action step is a delay byte and a frame index byte, read in pairs by
                // drawAction2.
                byte b = in.readByte();
                ani.act[i] = new short[b * Anim.ACTION_INFO_SIZE];

                for (int n = 0; n < ani.act[i].length; n += Anim.ACTION_INFO_SIZE) {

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
     * Builds left-facing boxes by mirroring on the vertical axis: the new left edge is minus the
     * old right, the new right is minus the old left, and the other fields are copied. For example
     * {-5, 0, 12, 20} becomes {-12, 0, 5, 20}.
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
        // Loads the file name as given, without adding ".png" and outside the cache; it returns
        // null after printing the error.
        Image image = null;
        try {
            image = Image.createImage("/" + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Draws the current step of the sprite's action and advances it. tranType 1 flips horizontally
     * and 2 vertically; a step with delay d lasts d draws once delayID is at 1, and isAni false
     * freezes the current step.
     */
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
        // Action arrays hold delay and frame pairs, so the step count is half their length.
        short l = (short) (sc.ani.act[sc.state].length / 2);

        if (sc.state < sc.ani.act.length) {
            if (sc.frameIndex < l) {

                sc.delay = (byte) sc.ani.act[sc.state][sc.frameIndex << 1];

                drawFrame(g, sc.ani,

                        sc.ani.act[sc.state][(sc.frameIndex << 1) + 1], x, y,
                        rever, turn, Anchor);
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

        // When the index passes the last step, the action is marked over and rewound to step 0.
        // Nothing here clears isActionOver again.
        if (sc.frameIndex == l) {
            sc.isActionOver = true;
            sc.frameIndex = 0;
        }

    }

    /**
     * @param rever  水平翻转
     * @param turn   垂直翻转
     */
    public void drawFrame(Graphics g, Anim ani, short index,
                          int x, int y, boolean rever, boolean turn, int Anchor) {
        // Draws every sprite of one frame relative to (x, y). Flipping mirrors each offset around
        // the origin using the module size and swaps the transform codes, and sprites lying
        // entirely left of or above the screen, or starting past its right or bottom edge, are
        // skipped.
        short[] mod = ani.mod;

        short[] fra = ani.fra[index];
        short x0, y0;
        byte trans;

        for (int i = 0; i < fra.length; i += 4) {
            short mi = (short) (fra[i + 3] * 5);
            trans = (byte) fra[i + 2];
            x0 = fra[i];
            y0 = fra[i + 1];
            if (rever) {

                if (trans == 0) {
                    trans = 2;
                } else if (trans == 1) {
                    trans = 3;
                } else if (trans == 2) {
                    trans = 0;
                } else if (trans == 3) {
                    trans = 1;
                }
                // For example a 16-pixel-wide module at x0 = 4 moves to -20, spanning -20..-4, the
                // mirror of 4..20.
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
            if (x + x0 + mod[mi + 2] >= 0 && y + y0 + mod[mi + 3] >= 0) {
                if (x + x0 < SCREEN_W && y + y0 < SCREEN_H) {
                    drawSprite(g, ani.images[mod[mi + 4]], mod[mi], mod[mi + 1],
                            mod[mi + 2], mod[mi + 3], x + x0, y + y0, trans,
                            Anchor);
                }
            }
        }

    }

    /**
     * Codes 0..3 become 0, 2, 1 and 3, and 4..11 fold in pairs (4 and 11, 5 and 10, 6 and 9, 7 and
     * 8) onto 5, 6, 7 and 4; other values pass through unchanged.
     */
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


        CCanvas.drawRegion2(g, spr, x0, y0, w, h, trans, x, y, anchor);

    }

    /**
     * Swaps transforms 1 and 2 once more, so with drawSprite's mapping the animation codes 1 and 2
     * reach drawRegion unchanged. An exception from drawRegion, such as a region outside the
     * image, is swallowed and nothing is drawn.
     */
    public static void drawRegion2(Graphics g, Image src, int x_src, int y_src,
                                   int width, int height, int transform, int x_dest, int y_dest, int anchor) {
        if (transform == 2) {
            transform = 1;
        } else if (transform == 1) {
            transform = 2;
        }
        try {
            g.drawRegion(src, x_src, y_src, width, height, transform, x_dest,
                    y_dest, anchor);
        } catch (Exception e) {
        }
    }
}
