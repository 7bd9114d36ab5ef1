package com.welvilix.ppcql;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Title, menu, dialogue, tip and settings screens. The screens share static state (gameStatus,
 * mState, LEVEL), so each screen hands control on by changing those values and clearing the
 * pending key.
 */
public class CCanvas
  extends Canvas
  implements Runnable
{
  public static boolean is_demo = false;
  public static int LEVEL = 1;
  public static int SRC_LEVEL = 1;
  public static short SCREEN_W = 320;
  public static short SCREEN_H = 480;
  public static byte FONT_WIDTH = 0;
  public static byte FONT_HIGHT = 0;
  public static byte gameStatus = 3;
  public static byte PAO_TYPE = 3;
  public static int currentLevel_k = 0;
  public static byte mState = -1;
  public static Image okImage = null;
  public static Image exitImage = null;
  public static Music backMusic = new Music();
  static Random random = new Random(System.currentTimeMillis());
  public static QYHelp qyhelp = null;
  static String[] txt = null;
  static int lineNum;
  public byte mSize;
  public byte DAO_LEVEL;
  public byte drawMap_id;
  public boolean isSave = false;
  public byte selSLUI = 1;
  public int[][] gamelevelXY;
  public byte menuState;
  public short titleMX;
  public ArrayList sprites;
  public byte addSpNum;
  public byte infoID;
  int drawInfoY;
  public byte B_id;
  public short Map_x;
  public short Map_y;
  public Image[] paoImages = null;
  public Image[] spirte0Imgs = null;
  public Image[] spirte1Imgs = null;
  public Image[] rectImgs = null;
  public Image mImgs;
  public Image mImgz;
  public Image reGameImg;
  public Image imgBigMap;
  public Image menuImg;
  public Image gouImg;
  public Image[] qiImgs;
  public Image selImg;
  public Image titleImg;
  public Image loadImg0;
  public Image loadImg3;
  public Image backImage = null;
  public Image Q_x;
  public Image Q_y;
  public String backName = "";
  public static Image musicImg0 = null, musicImg1 = null;
  public boolean isGameSave;
  public boolean isLoadRes;
  public boolean isInitTitle;
  public boolean isTitle;
  public boolean isMenu;
  public Image img_HelpMap;
  public Music readyMusic;
  public Music[] outMusic;
  public Music[] okMusic;
  public Music[] remMusic;
  public Music[] fanTanMusic;
  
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
        // menuImg is a vertical strip of rows, each 132x34 pixels, and menuState picks the row.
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
    

    // titleMX cycles from 0 to 4 and pushes the two arrows outward by that many pixels to animate
    // them.
    this.titleMX = ((short)(this.titleMX + 1));
    if (this.titleMX >= 5) {
      this.titleMX = 0;
    }
    if (this.isTitle) {
      if ((isKeyPrCode(-6)) || (isKeyPrCode(8)))
      {
        switch (this.menuState)
        {
        case 0: 
          this.selSLUI = 0;
          LEVEL = 1;
          gameStatus = 15;
          LEVEL = 1;
          this.DAO_LEVEL = 1;
          setMapLevel(g);
          this.menuState = 1;
          this.Map_x = 0;
          this.Map_y = 0;
          TitleDispose();
          this.isLoadRes = true;
          break;
        // Continuing is ignored unless a save exists. It restores the saved level instead of level
        // 1, and it leaves isLoadRes false.
        case 1: 
          if (this.isSave)
          {
            this.selSLUI = 1;
            gameStatus = 15;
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
          gameStatus = 13;
        }
        clearKeyCode();
      }
      else if ((isKeyPrCode(2)) || (isKeyPrCode(1)))
      {
        // The checks run in sequence, and each one sees the result of the one before. Stepping
        // down from 9 falls through 8, 7 and 6 to 5, and stepping down from 3 lands on 1. The
        // reachable states are 0, 1, 3, 4, 5 and 9.
        this.menuState = ((byte)(this.menuState - 1));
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
      else if ((isKeyPrCode(5)) || (isKeyPrCode(6)))
      {
        // These mirror the downward checks: 2 becomes 3, 6 runs through to 9, and anything past 9
        // wraps to 0.
        this.menuState = ((byte)(this.menuState + 1));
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
   * Every five levels share one map. For example, LEVEL 12 gives drawMap_id 2 and DAO_LEVEL 3. A
   * LEVEL above 40 leaves both values unchanged.
   */
  public void setMapLevel(Graphics g)
  {
    if (LEVEL <= 5)
    {
      byte b = 0;
      this.drawMap_id = b;
      this.DAO_LEVEL = 1;
    }
    else if (LEVEL <= 10)
    {
      byte b = 1;
      this.drawMap_id = b;
      this.DAO_LEVEL = 2;
    }
    else if (LEVEL <= 15)
    {
      byte b = 2;
      this.drawMap_id = b;
      this.DAO_LEVEL = 3;
    }
    else if (LEVEL <= 20)
    {
      byte b = 3;
      this.drawMap_id = b;
      this.DAO_LEVEL = 4;
    }
    else if (LEVEL <= 25)
    {
      byte b = 4;
      this.drawMap_id = b;
      this.DAO_LEVEL = 5;
    }
    else if (LEVEL <= 30)
    {
      byte b = 5;
      this.drawMap_id = b;
      this.DAO_LEVEL = 6;
    }
    else if (LEVEL <= 35)
    {
      byte b = 6;
      this.drawMap_id = b;
      this.DAO_LEVEL = 7;
    }
    else if (LEVEL <= 40)
    {
      byte b = 7;
      this.drawMap_id = b;
      this.DAO_LEVEL = 8;
    }
    // Restarts the dialogue at the first entry of the chosen map, wrapped to 200 pixels.
    this.strMapid_i = 0;
    this.story_id = 0;
    this.strmap_id = this.drawMap_id;
    this.storyString = parseTxt(this.str_Map[this.strmap_id][this.strMapid_i], 200, g.getFont(), '\n');
  }
  
  public void drawQi(Graphics g)
  {
    int size = this.sprites.getSize();
    Sprite sprite;
    for (int j = 0; j < size; j++)
    {
      sprite = (Sprite)this.sprites.getElement(j);
      drawImage(g, this.qiImgs[sprite.drawQiType], sprite.x, sprite.y, 0);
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
        sprite.drawQiNum = ((byte)(sprite.drawQiNum - 1));
      }
      // Each bubble rises 2 pixels per frame. Its image alternates every 6 frames, with drawQiNum
      // counting 5 down to 0.
      sprite.y = ((short)(sprite.y - 2));
      if (sprite.y < -30)
      {
        this.sprites.removeElement(sprite);
        size = this.sprites.getSize();
        // After a removal the next element shifts into slot j, so j is stepped back to avoid
        // skipping it.
        j--;
      }
    }
    if (this.addSpNum <= 0)
    {
      // A new bubble starts at the bottom edge every 21 frames.
      this.addSpNum = 20;
      sprite = new Sprite();
      sprite.x = ((short)random(2, 0, SCREEN_W));
      sprite.y = ((short)SCREEN_H);
      this.sprites.addElement(sprite);
    }
    else
    {
      this.addSpNum = ((byte)(this.addSpNum - 1));
    }
  }
  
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
    // The bubbles are seeded only on the first load, while menuImg is still null.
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
  
  public void TitleDispose()
  {
    this.titleImg = null;
    removeImage("/title");
    this.qiImgs[0] = null;
    removeImage("/q0");
    this.qiImgs[1] = null;
    removeImage("/q1");
    // After this, drawQi cannot run until InitTitle rebuilds qiImgs. selImg and menuImg are kept.
    this.qiImgs = null;
    


    removeImage("/jx");
    this.reGameImg = null;
  }
  
  public void GameDispose()
  {
    this.backImage = null;
    removeImage(this.backName);
    this.Q_x = null;
    removeImage("/d1");
    this.Q_y = null;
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
    



    // Both loops assume each sound array holds at least mSize entries.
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
    // Collection and a short pause follow the release so that memory is reclaimed before the next
    // screen loads.
    System.gc();
    waitAnyTime(50L);
  }
  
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
      if ((isKeyPrCode(-6)) || (isKeyPrCode(8)))
      {
        mState = -1;
        this.isTitle = true;
      }
      clearKeyCode();
      break;
    case 4: 
      if ((isKeyPrCode(-6)) || (isKeyPrCode(8)))
      {
        mState = -1;
        this.isMenu = true;
      }
      clearKeyCode();
      break;
    case 5: 
      drawSaveGame(g);
      if (isKeyPrCode(-6))
      {
        // Saving goes ahead only when currentLevel_k is 1 after levelrms. Otherwise play resumes
        // with gameStatus 4, as with the cancel key.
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
  


  public String[] storyString;
  public int strmap_id;
  public int strMapid_i;
  String[] strService;
  String[] strInfo;
  public Image[] img_map1;
  public Image[] img_map2;
  public Image ImgSpeakxl1;
  public Image ImgSpeakxl2;
  String[][] strMap;
  String[][] str_Map;
  public int story_id;
  
  public void drawDuihua(Graphics g)
  {
    drawImage(g, this.imgBigMap, 0, 0, 0);
    

    int i;
    if (this.drawMap_id >= 0) {
      for (i = 0; i < this.img_map1.length; i++) {
        drawImage(g, this.img_map1[i], this.Map_x + this.gamelevelXY[i][0], this.gamelevelXY[i][1] + this.Map_y, 0);
      }
    }
    drawImage(g, this.img_map2[this.B_id], this.Map_x + this.gamelevelXY[this.drawMap_id][0], this.gamelevelXY[this.drawMap_id][1] + this.Map_y, 0);
    
    if (this.mImgz == null) {
      this.mImgz = createImage("/k9");
    }
    int centerX = SCREEN_W >> 1;
    int y = (SCREEN_H >> 1) - 90 + 15 + 50;
    int boxW = this.mImgz.getWidth();
    int boxH = this.mImgz.getHeight();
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
    // The clip exposes a window of four text lines. story_id shifts the lines up by whole font
    // heights.
    g.setClip(FONT_WIDTH * 4 + 30, y + 90 + boxH + 3, 216, g.getFont().getHeight() * 4 - 3);
    for (i = 0; i < this.storyString.length; i++)
    {
      String line = this.storyString[i];
      int lineX = FONT_WIDTH * 4 + 30;
      int lineY = y + 90 + boxH - this.story_id * g.getFont().getHeight();
      drawRString(g, line, lineX, g.getFont().getHeight() * i + lineY, 16711679, 541274);
    }
    
    g.setClip(0, 0, SCREEN_W, SCREEN_H);
    


    drawOkImage(false);
    if ((isKeyPrCode(-6)) || (isKeyPrCode(8)))
    {
      // The window scrolls two lines per press. Once the remaining lines fit, the next press loads
      // the next entry, or it sets gameStatus 14 after the map's last entry. For example, with 5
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
        gameStatus = 14;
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
   * Wraps text into lines no wider than width pixels and also splits at newLine. For example,
   * "ab\n\ncd" gives "ab", "", "cd". A trailing newLine adds no empty last line, empty text gives
   * an empty array, and lineNum ends equal to the number of lines returned.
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
      if (text.charAt(offset) == newLine)
      {
        vector.addElement("");
        offset++;
      }
      else
      {
        boolean endFlag = false;
        // The loop starts at i = 1, so every line holds at least one character even when that
        // character alone is wider than width. This keeps offset advancing.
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
        // No newline or overflow was found before the end, so the rest of the text becomes the
        // last line.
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
  
  public void drawStrInfo(Graphics g)
  {
    drawImage(g, this.loadImg0, 0, 0, 0);
    drawImage(g, this.loadImg3, SCREEN_W >> 1, SCREEN_H >> 1, 3);
    
    drawRString(g, "你知道吗？", (SCREEN_W >> 1) - FONT_WIDTH * 2, 55, 16776960, 13406003);
    // -1 means no tip is chosen yet, so a random one is picked once and kept while infoID stays
    // set.
    if (this.infoID == -1) {
      this.infoID = ((byte)random(2, 0, 7));
    }
    int x = 90;
    int y = 115;
    int w = SCREEN_W - 170;
    int h = this.loadImg3.getHeight();
    // This is characters per row, and it needs FONT_WIDTH to be non-zero. With SCREEN_W 320 and
    // FONT_WIDTH 15, w is 150 and each row holds 10 characters.
    int rowSize = w / FONT_WIDTH;
    g.setColor(0);
    g.setClip(x, y, w + 10, h);
    int length = this.strInfo[this.infoID].length();
    // Each slice is a fixed number of characters rather than a measured width, so rows wider than
    // w are cut off by the clip.
    for (int n = 0; n < length; n += rowSize)
    {
      if (n + rowSize > length) {
        g.drawString(this.strInfo[this.infoID].substring(n, length), x, y, 0);
      } else {
        g.drawString(this.strInfo[this.infoID].substring(n, n + rowSize), x, y, 0);
      }
      y += (FONT_HIGHT * 3 >> 1) - 12;
    }
    g.setClip(0, 0, SCREEN_W, SCREEN_H);
    drawOkImage(false);
  }
  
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
    // drawInfoY scrolls the text up, in 20 pixel steps.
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
    // 160 is the visible text height in pixels.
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
    else if (isKeyPrCode(1))
    {
      if (this.drawInfoY > 0) {
        this.drawInfoY -= 20;
      }
    }
    else if (isKeyPrCode(6)) {
      // Scrolling down stops once the hidden rows below fit within the view.
      if (this.drawInfoY - 80 < (row - visibleRows) * FONT_HIGHT) {
        this.drawInfoY += 20;
      }
    }
    clearKeyCode();
    g.setClip(0, 0, SCREEN_W, SCREEN_H);
  }
  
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
    // Shift binds looser than minus, so this is (SCREEN_W - width) / 2, which centres the image.
    int curX = SCREEN_W - musicImg0.getWidth() >> 1;
    drawRegion(g, this.selImg, 0, 0, this.selImg.getWidth(), this.selImg.getHeight(), 2, curX - this.selImg.getWidth() - 20, curY + musicImg0.getHeight() / 2, 0);
    drawImage(g, this.selImg, musicImg0.getWidth() + curX + 20, musicImg0.getHeight() / 2 + curY, 0);
    g.drawImage(musicImg0, curX, curY + 5, 0);
    g.setColor(65280);
    // vol / 20 gives 0 to 5. Level 5 draws the full bar, and lower levels draw size * 9 + 39
    // pixels of it. For example, vol 60 gives 3, which draws 66 pixels.
    int size = backMusic.vol / 20;
    if (size == 5) {
      drawImage(g, musicImg1, curX, curY + 5, 0);
    } else {
      drawRegion(g, musicImg1, 0, 0, size * 9 + 39, 43, 0, curX, curY + 5, 0);
    }
    curY += 70;
    drawRString(g, "请触摸左右箭头调节音量大小", (SCREEN_W - FONT_WIDTH * 13) / 2, curY, 16776960, 13406003);
    



    drawOkImage(true);
    if ((isKeyPrCode(-6)) || (isKeyPrCode(8)))
    {
      // The bar images are released on exit and are loaded again next time because they are null.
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
}
