package com.welvilix.ppcql;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.meteoroid.core123.DeviceManager;

public class CCanvas
  extends Canvas
  implements Runnable
{
  public static short SCREEN_W = 320;
  public static short SCREEN_H = 480;
  public static short INTERVAL = 40;
  public static byte gameStatus = 3;
  public static int MEARUE = 90;
  public static boolean isPressed = false;
  public static int gameKeyPrCode = 0;
  public static int keyPrCode = 0;
  public static int LEVEL = 1;
  public static int INTEGRAL = 0;
  public static int YAO_INTEGRAL = 3000;
  public static byte PAO_TYPE = 3;
  public static int ADDTIME = 12000;
  static Font smallFont = Font.getFont(64, 0, 8);
  public static int glife = 1;
  public static int glife_k = 0;
  public static int grevive = 0;
  public static byte menuID = 0;
  public static byte mState = -1;
  public static boolean SoftLeft = false;
  public static boolean SoftRight = false;
  public static byte drawLineType = 1;
  public static boolean isRemoveOne = false;
  public static int uPaoY = 0;
  public static int PAO_W = 20;
  public static int PAO_H = 20;
  static Random random = new Random(System.currentTimeMillis());
  static int smsMoveY;
  public byte selSLUI = 1;
  public boolean is_Running = true;
  public Pao endPao = null;
  public Pao nextPao = null;
  public ArrayList movePaos = new ArrayList();
  public Image[] paoImages = null;
  public ArrayList paos = new ArrayList();
  public ArrayList removePaos = new ArrayList();
  public ArrayList remPlayerPaos = new ArrayList();
  public int lineLastX_FP;
  public int lineLastY_FP;
  int sendAllNum;
  String toString;
  public boolean isGameSave;
  public boolean isTitle;
  public boolean isInitTitle;
  public byte DAO_LEVEL;
  ArrayList upPaos;
  ArrayList downPaos;
  ArrayList noRePaos;
  public int SJ;
  public int Fast;
  public int gametime;
  public int shiwantime;
  public boolean point_p;
  public Music[] outMusic;
  public byte outMID;
  public Music[] remMusic;
  public byte remMID;
  public byte mSize;
  public boolean isbreak;
  public String strDictate;
  public String strPort;
  public String strD;
  public String strP;
  public String openBUY;
  public String openBUY1;
  public String strUrl;
  public String strDictate1;
  public String strPort1;
  public SMS opBUY;
  
  public void PlayerPaoDown()
  {
    int len = this.remPlayerPaos.getSize();
    if (len > 0)
    {
      int i = 0;
      // i is kept after a removal, and len is re-read, so the element that moves into slot i is
      // checked next.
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
  
  public void PaoRule()
  {
    int len = this.removePaos.getSize();
    if (len > 0)
    {
      // getSize() is re-read on each pass because removePao appends touching paos of the same
      // type, so the group grows until no new neighbour is found.
      for (int i = 0; i < this.removePaos.getSize(); i++)
      {
        Pao pao2 = (Pao)this.removePaos.getElement(i);
        removePao(pao2);
      }
      len = this.removePaos.getSize();
      // Groups under three are dropped when removePaos is cleared below, with no score and no pao
      // removed.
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
        // This counts every falling pao, including those still falling from earlier groups, so
        // uPaoY is the smallest y among all of them.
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
  
  public void addIntegral(int num)
  {
    // n(n-1)/2 grows with group size, and the second term takes back 10 per pao beyond three. For
    // n=3: 3*10-0=30; n=4: 6*10-10=50; n=5: 10*10-20=80.
    int integral2 = (num - 1) * num >> 1;
    int integral1 = 10 * integral2 - 10 * (num - 3);
    INTEGRAL += integral1;
    if (INTEGRAL >= YAO_INTEGRAL) {
      NextLevel();
    }
  }
  
  public void NextLevel()
  {
    // LEVEL moves in steps of 5 from 1 (1, 6, 11, ... 41), and every range check below sees the
    // value after the step.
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
    // resets the score and sets status 9.
    if ((LEVEL == 6) || (LEVEL == 11) || (LEVEL == 16) || (LEVEL == 21) || (LEVEL == 26) || (LEVEL == 31) || (LEVEL == 36))
    {
      INTEGRAL = 0;
      gameStatus = 9;
      this.isGameSave = false;
    }
    // Past 40 none of the ranges above match, so YAO_INTEGRAL, ADDTIME and PAO_TYPE keep their
    // previous values.
    if (LEVEL > 40) {
      gameStatus = 18;
    }
  }
  
  public void removePao(Pao pao)
  {
    int len = this.paos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.paos.getElement(i);
      // A pao already queued is skipped. This stops duplicates, ends the flood fill, and skips the
      // seed pao, which is already in removePaos.
      if (this.removePaos.indexOf(pao1) == -1) {
        if ((intersects(pao1.x, pao1.y, pao1.x + PAO_W, pao1.y + PAO_H, pao.x, pao.y, pao.x + PAO_W, pao.y + PAO_H)) && (pao1.type == pao.type)) {
          this.removePaos.addElement(pao1);
        }
      }
    }
  }
  
  public void removeOnePao()
  {
    int len = this.paos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.paos.getElement(i);
      // Both marks are cleared first so that marks from an earlier pass do not keep paos attached.
      pao1.isC = false;
      pao1.isNoR = false;
      // y<=30 is the top band. Paos there are always kept; the rest must be linked to the band to
      // stay.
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
      // Only paos at y==48 are used as seeds. The search spreads down from them.
      if (pao1.y == 48) {
        this.noRePaos.addElement(pao1);
      }
    }
    len = this.noRePaos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.noRePaos.getElement(i);
      if (isUpRect(pao1, this.upPaos)) {
        int j = 0;
        // j is not advanced after a removal; continue re-reads the element that now holds slot j.
        while (j < this.downPaos.getSize())
        {
          Pao pao2 = (Pao)this.downPaos.getElement(j);
          if (pao2 != pao1) {
            if (intersects(pao2.x, pao2.y, pao2.x + PAO_W, pao2.y + PAO_H, pao1.x, pao1.y, pao1.x + PAO_W, pao1.y + PAO_H))
            {
              pao2.isNoR = true;
              this.downPaos.removeElement(pao2);
              pao2.isC = true;
              if (this.noRePaos.indexOf(pao2) == -1)
              {
                this.noRePaos.addElement(pao2);
                // Refreshing len lets the outer loop also visit paos added during this pass.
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
      // A pao still in downPaos stays only if isUpRect marked it as touching the top band. All
      // others fall and earn 10 points each.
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
    // These lists are shared fields and must be empty before the next call.
    this.upPaos.removeAllElements();
    this.downPaos.removeAllElements();
    this.noRePaos.removeAllElements();
    INTEGRAL += tempINTEGRAL;
    if (INTEGRAL >= YAO_INTEGRAL) {
      NextLevel();
    }
  }
  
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
      // The isC mark is used up when read, so it counts once per pass.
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
  
  public void setPaoLayer()
  {
    int len = this.paos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.paos.getElement(i);
      for (int j = 0; j < len; j++)
      {
        Pao pao2 = (Pao)this.paos.getElement(j);
        // Swaps move smaller y values toward the front. pao1 is reset to the element now at i so
        // later comparisons use it.
        if ((pao1 != pao2) && (pao1.y > pao2.y) && (i < j))
        {
          this.paos.setElement(i, pao2);
          this.paos.setElement(j, pao1);
          pao1 = pao2;
        }
      }
    }
  }
  
  public byte isRect(int x, int y, int dx, int dy, int paoW, int paoH)
  {
    byte offsetDirect = 0;
    // The checks run in this order: 1 right, 2 left, 3 above, 0 for none. The first match wins.
    if (x + 20 >= dx + paoW)
    {
      offsetDirect = 1;
    }
    else if (x <= dx)
    {
      offsetDirect = 2;
    }
    else if (y <= dy)
    {
      offsetDirect = 3;
    }
    return offsetDirect;
  }
  
  /**
   * The arguments are corner coordinates (left, top, right, bottom), not sizes. The comparisons
   * are inclusive, so boxes at x=0 and x=20 with PAO_W=20 count as touching.
   */
  public boolean intersects(int x, int y, int paoW, int paoH, int dx, int dy, int paoDW, int paoDH)
  {
    boolean isIntersects = false;
    isIntersects = (x <= paoDW) && (paoW >= dx) && (y <= paoDH) && (paoH >= dy);
    
    return isIntersects;
  }
  
  public void drawPao(Graphics g, Pao pao)
  {
    drawImage(g, this.paoImages[pao.type], pao.x, pao.y, 0);
  }
  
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
      // Returns null when the resource cannot be opened. A read error leaves only the text read so
      // far.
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
    // The first line loses its first character and the character before the newline. Without a
    // newline or '|', pos is -1 and substring throws.
    strs[0] = tmpStr.substring(1, pos - 1);
    strs[1] = tmpStr.substring(pos + 1).substring(0);
    pos = strs[0].indexOf('|');
    // Result: [0] and [1] are the two halves of the second line, split at '|'; [2] and [3] are the
    // halves of the first line.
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
    // With no newline the whole text is in [0] and [1] is null. With CRLF, [0] keeps a trailing
    // '\r'.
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
    while (this.is_Running)
    {
      // Busy-waits with yield, so each frame lasts at least INTERVAL ms plus the time spent on the
      // frame.
      long tick = System.currentTimeMillis() + INTERVAL;
      while (tick > System.currentTimeMillis()) {
        Thread.yield();
      }
      GameAI();
      // The flag is set by PaoRule in an earlier frame, so unattached paos drop one frame after a
      // group is removed.
      if (isRemoveOne)
      {
        removeOnePao();
        isRemoveOne = false;
        uPaoY = 0;
        
        this.remMusic[this.remMID].bass_wPlayer();
        // The sound index cycles through 0..mSize-1.
        this.remMID = ((byte)(this.remMID + 1));
        if (this.remMID >= this.mSize) {
          this.remMID = 0;
        }
      }
      PaoRule();
      
      PlayerPaoDown();
      
      ActionTime();
      if (gameStatus == 6)
      {
        isGameLose();
        // Trial time counts up only while sends are incomplete. Reaching shiwantime moves the game
        // to status 99.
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
      flush();
    }
    MainMIDlet.instance.Quit();
  }
  
  private void inCore()
  {
    if (gameStatus == 110) {
      if (isKeyPrCode(-6))
      {
        try
        {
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
      // Fast is a frame counter. 0 means waiting for confirmation; any non-zero value means the
      // message text is shown and the send follows.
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
      if (this.Fast > 0) {
        this.Fast += 1;
      }
      // The send waits until Fast reaches 10, so the message is drawn and flushed for several
      // frames first.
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
        for (int i = this.opBUY.hasSendNum; i < this.opBUY.needSendNum; i++)
        {
          // Success needs all three conditions. With SJ==0 a success only moves on to the second
          // port and text; with SJ!=0 a save is needed for status 103.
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
            
            // i=100 ends the loop after a failure.
            i = 100;
            gameStatus = 104;
          }
          // When isbreak is false, at most one send runs per confirmation.
          if (!this.isbreak) {
            break;
          }
        }
      }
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
  
  public void isGameLose()
  {
    int len = this.paos.getSize();
    for (int i = 0; i < len; i++)
    {
      Pao pao1 = (Pao)this.paos.getElement(i);
      if (pao1.y > SCREEN_H - 50)
      {
        // Spare lives are used first. A revive then refills spare lives to glife-1, and with
        // neither left the game ends with status 10.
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
          gameStatus = 10;
        }
        // Only the first pao past the line is handled in each frame.
        break;
      }
    }
  }
  
  public void GameAI()
  {
    if ((isPressed) && (gameStatus == 6))
    {
      if (isKeyPrCode(2))
      {
        // The angle stays within 20..160 in steps of 2. Keys 2 and 5 are not cleared, so holding
        // one keeps turning each frame.
        if (MEARUE < 160) {
          MEARUE += 2;
        }
      }
      else if (isKeyPrCode(5))
      {
        if (MEARUE > 20) {
          MEARUE -= 2;
        }
      }
      else if (isKeyPrCode(8))
      {
        // At most five paos can be in flight. A shot at the limit is ignored and the key stays
        // set.
        if (this.movePaos.getSize() < 5)
        {
          AddPao();
          this.endPao.type = this.nextPao.type;
          // About half the time the next type comes from the full range, otherwise from the range
          // below or above PAO_TYPE>>1 (PAO_TYPE=3 gives 1).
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
          this.outMID = ((byte)(this.outMID + 1));
          if (this.outMID >= this.mSize) {
            this.outMID = 0;
          }
        }
      }
      else if (isKeyPrCode(48))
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
      else if (isKeyPrCode(49))
      {
        SaveRecord(this.selSLUI);
        clearKeyCode();
      }
      else if (isKeyPrCode(-6))
      {
        gameStatus = 4;
        menuID = 0;
        clearKeyCode();
      }
      if ((isKeyPrCode(2)) || (isKeyPrCode(5))) {
        InitLine();
      }
    }
  }
  
  public void clearKeyCode()
  {
    isPressed = false;
    gameKeyPrCode = 0;
    keyPrCode = 0;
  }
}
