/*
 * Reads a packed resource into text, flag and number fields, then serves them through getters. The
 * constructor reads the fields in a fixed order, and each text field is a length prefix followed
 * by bytes decoded two per character. The description fields are split into lines by parseTxt, and
 * one line is chosen by the index getIdFromTerm gives for the terminal name. The sentence table is
 * cut at '|' into offset pairs that getSendString uses. The line-based getters split their stored
 * text again on every call.
 */
package com.welvilix.ppcql;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.meteoroid.core123.DeviceManager;

public class FromQY {
	private String strAbout;
	private String strUrl;
	private boolean isLink2Wap;
	private boolean isTryPlay;
	private boolean isForceSend;
	private boolean isBBX;
	private int perPrice;
	private int totalPrice;
	private String strWholeContentDes;
	private String strContentDes;
	private String strWholePortDes;
	private String strPortDes;
	private String strAddString;
	private int channelID;
	private int logoNum;
	private String strExitString;
	
	/**
	 * Read as a signed byte, this must be at least the number of '|' separators in the sentence
	 * table. Otherwise the split below runs past the offset arrays.
	 */
	private byte  SentenceCount;
	/**
	 * Start and end are inclusive character offsets into Sentence, one pair per segment.
	 */
	public  short [] SentenceStart;	
	public  short [] SentenceEnd;	
	public  String Sentence; 
	
	/**
	 * Reads, in order: about, url, four flag bytes, per price, total price, content descriptions,
	 * port descriptions, add string, channel id, logo number, exit string, the sentence count
	 * byte, and the sentence table. An IOException stops the reading and is swallowed, so every
	 * later field keeps its default of null, 0 or false.
	 */
	public FromQY(String lineName, String  term ){
		try {
			String strString;
			int shortLength;
			String[] contents;
			InputStream is = DeviceManager.device.getResourceAsStream(lineName);
			DataInputStream dis = new DataInputStream(is);
			// The length is a big-endian unsigned 16-bit byte count; for example, bytes 0x01 and
			// 0x02 give 258. The text holds half that many characters, so an odd count would read
			// past the buffer.
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();
			byte[] bAbout = new byte[shortLength]; 
			byte[] reserved = new byte[shortLength]; 
			dis.readFully(reserved);
			StringBuffer s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				// Each byte pair becomes one char built from a high part and a low part. For
				// example, bytes 7 and 56 give ((7-7)<<8) + ((56+9)&0xff) = 65.
				s.append((char)(((reserved[i]-7)<<8)+((reserved[i+1]+9)&0xff)));
			}
			strAbout= new String(s);

			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();
			byte[] bUrl = new byte[shortLength]; 
			byte[] reserved0 = new byte[shortLength]; 
			dis.readFully(reserved0);
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved0[i]-7)<<8)+((reserved0[i+1]+9)&0xff)));
			}
			strUrl= new String(s);
			
			// Each flag is one unsigned byte, and only the value 1 counts as true.
			isLink2Wap = dis.readUnsignedByte() ==1;
			isTryPlay = dis.readUnsignedByte() == 1;
			isForceSend = dis.readUnsignedByte() == 1;
			isBBX = dis.readUnsignedByte() == 1;
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();
			byte[] b1 = new byte[shortLength]; 
			byte[] reserved1 = new byte[shortLength]; 
			dis.readFully(reserved1);
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved1[i]-7)<<8)+((reserved1[i+1]+9)&0xff)));
			}
			strString = new String(s);
			// Empty text leaves the price at 0. Non-numeric text throws NumberFormatException,
			// which the IOException handler does not catch.
			if(!strString.equals("")&&(strString!=null)){
				perPrice=  Integer.parseInt(strString);
			}
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();
			byte[] b2 = new byte[shortLength]; 
			byte[] reserved2 = new byte[shortLength]; 
			dis.readFully(reserved2);
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved2[i]-7)<<8)+((reserved2[i+1]+9)&0xff)));
			}
			strString = new String(s);
			if(!strString.equals("")&&(strString!=null)){
				totalPrice=  Integer.parseInt(strString);
			}
			
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();	
			byte[] b3 = new byte[shortLength]; 
			byte[] reserved3 = new byte[shortLength]; 
			dis.readFully(reserved3);			
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved3[i]-7)<<8)+((reserved3[i+1]+9)&0xff)));
			}
			strWholeContentDes=  new String(s);
			if(!strWholeContentDes.equals("")&&(strWholeContentDes!=null)){
				
				// Splits at '\n', and parseTxt also breaks any line wider than 1000 pixels in the
				// small proportional font. Empty text skips this block, leaving strContentDes
				// null.
				contents = parseTxt(strWholeContentDes, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n');
				if (contents.length>1) {
					// If the terminal's index is past the last line, the first line is used, so
					// getStrContentDesFromTerm is only reached with an index in range.
					if (getIdFromTerm(term) >= contents .length ) {
						strContentDes =contents[0];
					} else {
						strContentDes = getStrContentDesFromTerm(term);
					}
				} else {
					strContentDes =contents[0];
				}
			}
			
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();	
			byte[] bu= new byte[shortLength]; 
			byte[] reserved4 = new byte[shortLength]; 
			dis.readFully(reserved4);			
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved4[i]-7)<<8)+((reserved4[i+1]+9)&0xff)));
			}
			strWholePortDes=  new String(s);
			if(!strWholePortDes.equals("")&&(strWholePortDes!=null)){
				
				// Picks one port line the same way as the content description.
				contents = parseTxt(strWholePortDes, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n');
				if (contents.length>1) {
					if (getIdFromTerm(term) >= contents .length ) {
						strPortDes =contents[0];
					} else {
						strPortDes = getStrPortDesFromTerm(term);
					}
				} else {
					strPortDes =contents[0];
				}
			}
			
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();			
			byte[] b7 = new byte[shortLength]; 
			byte[] reserved5 = new byte[shortLength]; 
			dis.readFully(reserved5);			
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved5[i]-7)<<8)+((reserved5[i+1]+9)&0xff)));
			}
			// Kept whole here; getAddString splits it into lines on each call.
			strAddString=  new String(s);
			
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();			
			byte[] b8 = new byte[shortLength]; 
			byte[] reserved6 = new byte[shortLength]; 
			dis.readFully(reserved6);			
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved6[i]-7)<<8)+((reserved6[i+1]+9)&0xff)));
			}
			strString = new String(s);
			if(!strString.equals("")&&(strString!=null)){
				channelID=  Integer.parseInt(strString);
			}
			
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();			
			byte[] b9 = new byte[shortLength]; 
			byte[] reserved7 = new byte[shortLength]; 
			dis.readFully(reserved7);			
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved7[i]-7)<<8)+((reserved7[i+1]+9)&0xff)));
			}
			strString = new String(s);
			if(!strString.equals("")&&(strString!=null)){
				logoNum =  Integer.parseInt(strString);
			}
			
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();			
			byte[] b10 = new byte[shortLength]; 
			byte[] reserved8 = new byte[shortLength]; 
			dis.readFully(reserved8);			
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved8[i]-7)<<8)+((reserved8[i+1]+9)&0xff)));
			}
			strExitString = new String(s);
			SentenceCount =dis.readByte();
			shortLength = (dis.readUnsignedByte()<<8) + dis.readUnsignedByte();			
			// One more slot than the count, because the segment after the last '|' also gets a
			// pair.
			SentenceStart = new short [SentenceCount+ 1];
			SentenceEnd =   new short [SentenceCount+ 1];
			byte[] reserved9 = new byte[shortLength]; 
			dis.readFully(reserved9);			
			s = new StringBuffer();
			for(int i=0; i<shortLength; i+=2){
				s.append((char)(((reserved9[i]-7)<<8)+((reserved9[i+1]+9)&0xff)));
			}
			Sentence =  new String(s);
			// split the sentence table at each '|' separator
			byte j=0;
			 short LastPos = -1;
			 // shortLength >> 1 is the decoded character count. Each '|' closes the current
			 // segment just before it, and the next one starts just after it.
			 for (short i = 0; i < shortLength >> 1; i++) {
				 if ( s .charAt(i) == '|') {
					 SentenceStart[j] = (short)(LastPos + 1);
					 SentenceEnd[j] = (short)(i - 1);
					 j++;
					 LastPos = i;
				 }
			 }
			 // Closes the last segment at the final character. For "ab|cd", pair 0 is (0,1) and
			 // pair 1 is (3,4), so getSendString gives "ab" and "cd".
			 SentenceStart[j] = (short)(LastPos + 1);
			 SentenceEnd[j] = (short)((shortLength >> 1) - 1);
		}catch (IOException e) {
		}
	}
	public int getLogoNum(){
		return logoNum;
	}
	public boolean getIsForceSend(){
		return isForceSend;
	}
	public boolean getIsBBX(){
		return isBBX;
	}
	/**
	 * Splits the full content text again and returns line Id. An Id past the line count throws, as
	 * does calling this when the text was never loaded.
	 */
	public String getStrContentDesFromID(int Id){
		return parseTxt(strWholeContentDes, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n')[Id] ;
	}
	/**
	 * Unlike the constructor, this has no range fallback, so a terminal index at or past the line
	 * count throws.
	 */
	public String getStrContentDesFromTerm(String string){
		String[] temp = parseTxt(strWholeContentDes, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n');
		return temp[getIdFromTerm(string)]; 
	}
	public String getStrPortDesFromID(int Id){
		return parseTxt(strWholePortDes, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n')[Id] ;
	}
	public String getStrPortDesFromTerm(String string){
		String[] temp = parseTxt(strWholePortDes, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n');
		return temp[getIdFromTerm(string)]; 
	}
	public int getPerPrice(){
		return perPrice;
	}
	public int getTotalPrice(){
		return totalPrice;
	}
	public boolean getIsLink2Wap(){
		return isLink2Wap;
	}
	public boolean getIsTryPlay(){
		return isTryPlay;
	}
	public int getChannelID(){
		return channelID;
	}
	public String getUrlString(){
		return strUrl;
	}
	public String getAboutString(){
		return strAbout;
	}
	/**
	 * Adds one to the inclusive end for substring. An empty segment such as the middle of "a||b"
	 * has start = end + 1 and returns "".
	 */
	public String getSendString(int i) {
		return Sentence.substring(SentenceStart[i], SentenceEnd[i]+1) ;		
	}
		
	/**
	 * Splits the add string on every call, so line i must exist.
	 */
	public String getAddString(int i){
		return parseTxt(strAddString, 1000, Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL), '\n')[i] ;
	}
	
	public String getExitString(){
		return strExitString;
	}
	
	public String getContentString(){
		return strContentDes;
	}
	public String getPortString(){
		return strPortDes;
	}
	/**
	 * Lowercases the name and maps each known terminal name to a fixed index from 0 to 49. Some
	 * indices accept two spellings. An unknown name also gives 0, the same as the first entry, and
	 * a null name throws.
	 */
	public int getIdFromTerm(String term){
		int id =0;
		term = term.toLowerCase();
		if (term.equals("n7210")) {
			id = 0;
		}
		else if (term.equals("n7260")) {
			id = 1;
		}
		else if (term.equals("n6101")) {
			id = 2;
		}
		else if (term.equals("n7610")) {
			id = 3;
		}
		else if (term.equals("qd")) {
			id = 4;
		}
		else if (term.equals("n7370")) {
			id = 5;
		}
		else if (term.equals("n73")) {
			id = 6;
		}
		else if (term.equals("n6230i") || term.equals("n6230")) {
			id = 7;
		}
		else if (term.equals("n5500")) {
			id = 8;
		}
		else if (term.equals("n3650")) {
			id = 9;
		}
		else if (term.equals("e62")) {
			id = 10;
		}
		else if (term.equals("5800xm")) {
			id = 11;
		}
		else if (term.equals("c650")) {
			id = 12;
		}
		else if (term.equals("l6")) {
			id = 13;
		}
		else if (term.equals("v600")) {
			id = 14;
		}
		else if (term.equals("e398")) {
			id = 15;
		}
		else if (term.equals("k1")) {
			id = 16;
		}
		else if (term.equals("l7")) {
			id = 17;
		}
		else if (term.equals("e680")) {
			id = 18;
		}
		else if (term.equals("e6")) {
			id = 19;
		}
		else if (term.equals("e2")) {
			id = 20;
		}
		else if (term.equals("v8")) {
			id = 21;
		}
		else if (term.equals("k300")) {
			id = 22;
		}
		else if (term.equals("k506")) {
			id = 23;
		}
		else if (term.equals("k700c") || term.equals("k700")) {
			id = 24;
		}
		else if (term.equals("s700")) {
			id = 25;
		}
		else if (term.equals("k790") || term.equals("k790c")) {
			id = 26;
		}
		else if (term.equals("w958") || term.equals("w958c")) {
			id = 27;
		}
		else if (term.equals("x108")) {
			id = 28;
		}
		else if (term.equals("e108")) {
			id = 29;
		}
		else if (term.equals("e258")) {
			id = 30;
		}
		else if (term.equals("d508")) {
			id = 31;
		}
		else if (term.equals("d608")) {
			id = 32;
		}
		else if (term.equals("p318")) {
			id = 33;
		}
		else if (term.equals("w629")) {
			id = 34;
		}
		else if (term.equals("x800")) {
			id = 35;
		}
		else if (term.equals("mx6")) {
			id = 36;
		}
		else if (term.equals("s1")) {
			id = 37;
		}
		else if (term.equals("kg90n")) {
			id = 38;
		}
		else if (term.equals("kg70")) {
			id = 39;
		}
		else if (term.equals("kg90")) {
			id = 40;
		}
		else if (term.equals("kg77")) {
			id = 41;
		}
		else if (term.equals("p908")) {
			id = 42;
		}
		else if (term.equals("a760")) {
			id = 43;
		}
		else if (term.equals("a668")) {
			id = 44;
		}
		else if (term.equals("v878")) {
			id = 45;
		}
		else if (term.equals("v800")) {
			id = 46;
		}
		else if (term.equals("s9")) {id=47;}
		else if (term.equals("el71")) {id=48;}
		else if (term.equals("e767")) {id=49;}

		return id;
	}
	
	/**
	 * Maps the same lowercased names to fixed work ids, and several names share one id. Every
	 * branch assigns the result, so an unknown name returns 0, never the starting value.
	 */
	public int getIdFromTermForSina(String term){	
		int workId = 378;
		term = term.toLowerCase();
		if (term.equals("n7210")) {
			workId = 146;
		} else if (term.equals("n7260")) {
			workId = 369;
		} else if (term.equals("n6101")) {
			workId = 375;
		} else if (term.equals("n7610")) {
			workId = 333;
		} else if (term.equals("qd")) {
			workId = 131;
		} else if (term.equals("n7370")) {
			workId = 377;
		} else if (term.equals("n73")) {
			workId = 381;
		} else if (term.equals("n6230i") || term.equals("n6230")) {
			workId = 376;
		} else if (term.equals("n5500")) {
			workId = 380;
		} else if (term.equals("n3650")) {
			workId = 332;
		} else if (term.equals("e62")) {
			workId = 388;
		} else if (term.equals("5800xm")) {
			workId = 394;
		} else if (term.equals("c650")) {
			workId = 350;
		} else if (term.equals("l6")) {
			workId = 370;
		} else if (term.equals("v600")) {
			workId = 321;
		} else if (term.equals("e398")) {
			workId = 334;
		} else if (term.equals("k1")) {
			workId = 382;
		} else if (term.equals("l7")) {
			workId = 372;
		} else if (term.equals("e680")) {
			workId = 352;
		} else if (term.equals("e6")) {
			workId = 385;
		} else if (term.equals("e2") || term.equals("v8")) {
			workId = 378;
		} else if (term.equals("k300")) {
			workId = 365;
		} else if (term.equals("k506")) {
			workId = 366;
		} else if (term.equals("k700c") || term.equals("k700")) {
			workId = 335;
		} else if (term.equals("s700")) {
			workId = 374;
		} else if (term.equals("k790") || term.equals("k790c")) {
			workId = 408;
		} else if (term.equals("w958") || term.equals("w958c")) {
			workId = 392;
		} else if (term.equals("x108")) {
			workId = 349;
		} else if (term.equals("e108")) {
			workId = 348;
		} else if (term.equals("e258")) {
			workId = 383;
		} else if (term.equals("d508")) {
			workId = 371;
		} else if (term.equals("d608")) {
			workId = 386;
		} else if (term.equals("p318")) {
			workId = 390;
		} else if (term.equals("w629")) {
			workId = 390;
		} else if (term.equals("x800")) {
			workId = 367;
		} else if (term.equals("mx6")) {
			workId = 389;
		} else if (term.equals("s1")) {
			workId = 406;
		} else if (term.equals("kg90n")) {
			workId = 403;
		} else if (term.equals("kg70")) {
			workId = 403;
		} else if (term.equals("kg90")) {
			workId = 402;
		} else if (term.equals("kg77")) {
			workId = 402;
		} else if (term.equals("p908")) {
			workId = 390;
		} else if (term.equals("a760")) {
			workId = 351;
		} else if (term.equals("a668")) {
			workId = 396;
		} else if (term.equals("v878")) {
			workId = 343;
		} else if (term.equals("v800")) {
			workId = 391;
		} else if (term.equals("s9")) {
			workId = 406;
		}
		else if (term.equals("el71")) {
			workId = 402;
		}
		else if (term.equals("e767")) {
			workId = 402;
		}
		else {
			workId = 0;
		}
		return workId;
	}
	/**
	 * Breaks text into lines at each separator and also wherever the next character would make the
	 * line wider than lineMax in font f. The separator is dropped, but a character that overflows
	 * starts the next line. For example, "ab\n\ncd" gives ["ab", "", "cd"]. A trailing separator
	 * adds no empty line, and empty text gives a zero-length array.
	 */
	static public String[] parseTxt(String txt, int lineMax, Font f, char separate) {
		int begin = 0;
		int end = 0;
		boolean linefeed;

		Vector v = new Vector();
		int len = txt.length();

		while (begin < len) {
			// A separator right at the start of a line yields an empty line, so consecutive
			// separators keep blank lines.
			if (txt.charAt(begin) == separate) {
				v.addElement("");
				begin += 1;
				continue;
			}

			linefeed = false;

			for (end = 1; begin + end < len; end++) {
				if (txt.charAt(begin + end) == separate) {
					v.addElement(txt.substring(begin, begin + end));
					begin += end + 1;
					linefeed = true;
					break;
				}

				// Measures the line as if it included the next character. Because the check starts
				// at two characters, the first character of a line is always kept even when it
				// alone is wider than lineMax.
				if (f.charsWidth(txt.toCharArray(), begin, end + 1) > lineMax) {
					v.addElement(txt.substring(begin, begin + end));
					begin += end;
					linefeed = true;
					break;
				}
			}

			// Reaching the end with no break means the rest of the text is the last line.
			if (linefeed == false) {
				v.addElement(txt.substring(begin));
				break;
			}
		}

		int count = v.size();
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			result[i] = (String) v.elementAt(i);
		}

		return result;
	}


}
