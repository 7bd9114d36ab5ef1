package com.welvilix.ppcql;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;

public class CCanvas extends Canvas implements Runnable {
	public static boolean isCJ = false;
	public static boolean isUrl = false;
	public static short SCREEN_W = 320; // 屏幕的大小
	public static short SCREEN_H = 480;
	public static byte FONT_WIDTH = 0; // 文字的属性
	public static byte FONT_HIGHT = 0;
	public static byte FONT_ROW_SIZE = 18;
	static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/** 是否需要保存数据 */
	public boolean isSave = false;

	public static boolean isSendfree = false;
	/** 字体更换 */
	public Font s_Font = null;
	public byte logoNum = 0;

	public final int ALPHW = 2;

	MessageConnection messageconnection = null;

	String toString = "";

	// 游戏状态
	public byte is_pause = 0;
	// 每一个状态的渲染标志
	public boolean IsDraw = true;

	/** 购物页面 */
	public Image shop_bg = null;
	public Image shop_k = null;
	/** 购物页面上的商品数据 */
	String str0 = "激活游戏";
	String str1 = "初始生命+1";
	String str2 = "复活";

	String str_GamePay0 = "感谢您激活游戏，支持国产正版。信息费3.9元。是否确认购买？！";
	String str_GamePay1 = "购买后立即使初始生命条数+1。信息费1元。是否确认购买？";
	String str_GamePay2 = "购买后立即获得1个死亡复活道具。信息费0.1元。是否确认购买？";

	/** 计算时间 */
	long beginTime2 = 0;
	long endTime2 = 1080 * 10;
	int beginTime_k = 0;
	public boolean isGameSave = false;
	public byte drawMap_id = 0;
	public byte Map_id = 0;
	public boolean isDrawGQ = false;

	/** 存储每一关的坐标 */
	public int[][] gamelevelXY = { { 2, 288 }, { 28, 102 }, { 113, 183 },
			{ 144, 222 }, { 214, 205 }, { 169, 98 }, { 198, 6 }, { 271, 120 } };

	/** 用来存关数的 */
	public Image mImgs = null;
	public Image mImgz = null;
	public Image titleImg = null;
	public Image menuImg = null;
	public Image selImg = null;

	public byte menuState = 0;
	public boolean isTitle = true;
	public boolean isMenu = true;
	public boolean isInitTitle = false;
	public short titleMX = 0;
	int[] menuSize = new int[1];
	int[][] indexXY = { { 25, 41 }, { 137, 72 }, { 87, 242 }, { 27, 293 },
			{ 176, 286 } };
	int[][] indexXY2 = { { 500, 35 }, { 131, 36 }, { 18, 150 }, { 5, 265 } };

	public String[] str_help = { // 游戏的帮助
			"[游戏玩法]\n\n"
					+ "当三个以上的泡泡粘在一起的时候就会消失，比一比看谁的分数最高吧！\n"
					+ "触摸点击屏幕任意位置可发射当前触摸位置的子弹。",

			"[游戏关于]\n" + "游戏名称：泡泡传奇龙\n" + "运营商： 样例互娱\n"
					+ "客服电话：10000000000\n" + "客服邮箱：10000000000@mail.example" };

	/** 显示道具购买的数量信息 */
	public byte drawQiType = 0;
	public byte drawQiNum = 5;
	public Image[] qiImgs = null;
	public Image gouImg = null;

	/** 用来显示水泡的数据 */
	public ArrayList sprites = new ArrayList();
	/** 用来记录新加入的水泡个数的 */
	public byte addSpNum = 0;
	/** 画水泡商店的 */
	public Image reGameImg = null;

	String[] strService = { "应用名称：泡泡龙(经典版)", "开发商：示例软件", "（示例城）工作",
			"室", "版本：V1.0.0" }; // 服务信息
	String[] helpInfo = { // 帮助信息
	"当三个以上的泡泡粘在一起的时候就会消失", "比一比看谁的分数最高吧！", "4键或←键：向左瞄准",
			"6键或→键：向右瞄准", "5键或OK键：将泡泡发射出" };
	String[] strInfo = { // 科普动画
	"在肥皂泡泡水中加入一些甘油，可以使泡泡保持的时间更长久。",
			"国际巨星迈克儿杰克逊有一只形影不离的猩猩朋友，它的名字叫“泡泡”。",
			"泡泡是通过对光线的折射产生出美丽的颜色的。",
			"萨姆.希思是世界上最大的人工泡泡制造者，他制造的泡泡最大长度6.096米、最大宽度和最大高度均为1.524米。",
			"其实泡泡也会受到地心引力的影响，所以它们是椭圆形的。",
			"我们常见的泡沫其实就是由无数的小泡泡构成的。",
			"泡泡也是极小曲面问题的物理诠释，这是数学和自然科学在过去15年中有很多研究的一个领域。" };
	/** 关卡的名字 */
	String[] strName = { "第一关：林中小屋", "第二关：风车村", "第三关：恶魔谷",
			"第四关：七彩码头", "第五关：星月港", "第六关：红土高地", "第七关：浓烟火山",
			"第八关：海马乐园" };
	/** 关卡之间小唧和小呱的对话 */
	String[][] strMap = {
			{ "小唧：", "小呱：", "小唧： ", "小呱：", "小唧：" },
			{ "小呱：", "小唧：", "小呱：", "小唧：" },
			{ "小唧：", "小呱：", "小唧：", "小呱：", "小唧：" },
			{ "小唧：", "小呱：", "小唧：", "小呱：", "小唧：" },
			{ "小呱：", "小唧：", "小呱：", "小唧：", "小呱：" },
			{ "小唧：", "小呱：", "小唧：", "小呱：", "小唧：" },
			{ "小呱：", "小唧：", "小呱：", "小唧：", "小呱：", "小唧：" },
			{ "小唧：", "小呱：", "小唧：", "小呱：" } };
	/** 关卡之间对话的具体内容 */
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

	/** 表示播放说话帧的 */
	public Image ImgSpeakxl1 = null;
	public Image ImgSpeakxl2 = null;
	public byte infoID = -1;
	/** 描述字符串的画高 */
	int drawInfoY = 0;
	/** 箭头图片 */
	Image[] img_jiantou = new Image[2];
	/** 开始找道路 */
	public byte DAO_LEVEL = 1;
	/** 用来显示文字时的前端方块 */
	public Image Q_x = null;
	public Image Q_y = null;

	public int endY = 0;
	public Image imgkk = null;
	public byte drawBackNum = 5;
	/** 矮子帧 */
	public byte s0ID = 0;
	public byte delay0 = 30;
	/** 矮子水泡的ID */
	public byte s1ID = 0;
	public byte delay1 = 50;
	public boolean isAdd = false;
	ArrayList upPaos = new ArrayList();
	ArrayList downPaos = new ArrayList();
	ArrayList noRePaos = new ArrayList();
	/** 发送顺序控制语句 */
	public int SJ = 0;
	/** 游戏加速 */
	public int Fast = 0;
	/** 游戏的时间 */
	public int gametime = 0;
	/** 试玩时间 */
	public int shiwantime = 200;
	boolean savepoi = true;
	public boolean point_p = false;

	/**
	 * 游戏载入的时候使用
	 */
	public int loadNum = 0;
	public Music readyMusic = null;
	public Music[] outMusic = null;
	public byte outMID = 0;
	public Music[] okMusic = null;
	public byte okMID = 0;
	public Music[] remMusic = null;
	public byte remMID = 0;
	public Music[] fanTanMusic = null;
	public byte fanTanID = 0;
	public byte mSize = 3;
	public byte loadMNum = 0;
	public Image imgBigMap = null;
	public boolean isLoadRes = false;
	/** 用来显示加载动画的 */
	public byte xlNum = 0;
	public Image loadImg0 = null;
	public Image loadImg1 = null;
	public Image loadImg2 = null;
	public Image loadImg3 = null;

	public int perPrice; // 每次的计费金额
	public int totalPrice; // 获得的总额
	public int logo_1; // 支持第3方的标志
	public boolean shiwan = false; // 是否支持局部试玩
	public boolean isbreak = false; // 是否停发
	public String strDictate;
	public String strPort;
	public String strD;
	public String strP;
	public byte money;
	public String openBUY;
	public String openBUY1;
	public String diedBUY;
	public String strUrl;
	public String strExit;
	public String strAbout;
	public String strDictate1;
	public String strPort1;
	public SMS opBUY;
	public SMS lostBUY;
	/** 图像控件 */
	public Image queding;
	public Image jixu;
	public Image qux;

	/**
	 * Builds the canvas, reads saved progress and the billing settings, prepares the two purchase
	 * prompts, then starts the game loop thread.
	 */
	public CCanvas() {
		
		setFullScreenMode(true); // 设置全屏模式
		// Read only after full-screen mode is on, because a MIDP canvas reports a larger size once
		// the softkey and title areas are removed.
		SCREEN_W = (short) getWidth();
		SCREEN_H = (short) getHeight(); // 判断屏幕的大小长度
		s_Font = Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_SMALL); // 使用全局的字体变量控制字体
		FONT_WIDTH = (byte) s_Font.stringWidth("我"); // 设置文字的大小
		FONT_HIGHT = (byte) s_Font.getHeight();
		// Characters per text row, with 15 pixels of margin on each side. For example, a width of
		// 320 and a glyph width of 12 give 290 / 12 = 24. A glyph width of 0 throws
		// ArithmeticException, and a result above 127 wraps when cast to byte.
		FONT_ROW_SIZE = (byte) ((SCREEN_W - 30) / FONT_WIDTH);
		System.out.println(FONT_WIDTH + "," + FONT_HIGHT + ","
				+ FONT_ROW_SIZE);

		InitSaveInfo();
		LoadSaveTimeInfo(); // 如果保存过则读取数据

		// 找到保存数据则进入状态1
		if (isSave) {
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
		// Number of charges per purchase, using integer division. For example, a total of 40 and a
		// per-charge price of 10 give 4. A perPrice of 0 throws ArithmeticException.
		money = (byte) (totalPrice / perPrice);
		readyichaTip();
		openBUY = qy.getSendString(0);
		openBUY1 = qy.getSendString(1);
		diedBUY = qy.getSendString(1);
		strUrl = qy.getUrlString();
		strExit = qy.getExitString();
		strAbout = qy.getAboutString();

		// Replaces the built-in service lines with the about text, wrapped 30 pixels inside each
		// screen edge.
		strService = parseTxt(strAbout, SCREEN_W - 60, s_Font, '\n');
		// Copies the command and port values as they stand after the assignments above, so these
		// copies keep the defaults even if the originals change later.
		strDictate1 = strDictate;
		strPort1 = strPort;

		// Only the SJ value left by the loading calls above counts here; nothing later in the
		// constructor sets isSendfree again.
		if (SJ == 0) {
			isSendfree = true;
		}

		// Runs after the division above and before opBUY is built, so the open purchase is created
		// with a count of 0.
		if (isCJ) {
			money = 0;
		}
		// Raises the trial limit from its default of 200 to 32000.
		if (shiwan) {
			shiwantime = 32000;
		}

		initLogo();

		// Values other than 0 to 3 leave logoNum at 0, the same as 3.
		if (logo_1 == 0) {
			logoNum = 60;
		} else if (logo_1 == 1) {
			logoNum = 40;
		} else if (logo_1 == 2) {
			logoNum = 20;
		} else if (logo_1 == 3) {
			logoNum = 0;
		}

		// Wraps the prompt text 10 pixels inside each screen edge. Each SMS object is loaded right
		// after it is built.
		opBUY = new SMS("open", money, (byte) 99, parseTxt(openBUY, SCREEN_W
				- 20, smallFont, 'n'));
		opBUY.load();
		lostBUY = new SMS("lost", (byte) 1, (byte) 100, parseTxt(diedBUY,
				SCREEN_W - 20, smallFont, 'n'));
		lostBUY.load();
		levaelread();
		levaelread_k();

		if (queding == null) {
			queding = createImage("/queding");
		}
		if (jixu == null) {
			jixu = createImage("/jixu");
		}
		if (qux == null) {
			qux = createImage("/qx");
		}

		// Started last so that run() sees every field set above; starting it earlier would let it
		// read prompts and images that are still null.
		new Thread(this).start();
	}
}
