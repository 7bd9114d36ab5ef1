/*
 * Plays looping MIDI music and short sound effects. bass_play streams /t_<id>.mid from the device
 * resources into a single Player, stopping any previous one, and setMusicVol applies vol through
 * that player's VolumeControl while it plays. InitWPlayer loads one raw resource into a one-slot
 * MySoundPool, and bass_wPlayer plays it when CCanvas.isMusic is set. bass_last is shared by music
 * and effect loading, and every failure is swallowed.
 */
package com.welvilix.ppcql;

import javax.microedition.media.Manager;
import javax.microedition.media.MySoundPool;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.meteoroid.core123.DeviceManager;

public class Music {

	public Player bass_activePlayer;//当前播放器
	public VolumeControl bass_vc;
	public int vol=0;//当前音量	
	public boolean bass_playing;//是否播放
	public int bass_last=-1;//记录播放过的声音 

	public Music(){
		
		
	}
	
    public void bass_fixFlashBug() {
	       try{Manager.createPlayer(null , "audio/midi"); 
		       }catch(Exception e) {}
	}
    
    //播放
	public void bass_play(int id){ 
	   // A repeated id while music is playing does nothing: bass_play(3) twice starts the track
	   // once, but after bass_stop or a failed start it plays again.
	   if ((bass_last != id) || (!bass_playing)){
		   bass_last = id;  
	     if (id != -1){
	        	try{
		            	   bass_stop(); 	   	
		            	   bass_activePlayer = Manager.createPlayer(DeviceManager.device.getResourceAsStream("/t_" + id + ".mid"), "audio/midi"); 
				           bass_activePlayer.realize();
				           bass_activePlayer.prefetch();	
				           // A loop count of -1 repeats the track indefinitely.
				           bass_activePlayer.setLoopCount(-1);
				           bass_activePlayer.start();				
				           bass_vc = (VolumeControl) bass_activePlayer.getControl("VolumeControl");
				           bass_playing = true;
	         }catch (Throwable t){}
		 }
				       
	   }
	}
	
	//停止
	public void bass_stop(){
		bass_playing = false;		
		try{
			if (bass_activePlayer != null){
				bass_activePlayer.deallocate();
				bass_activePlayer.close(); 
				bass_activePlayer = null;	
				bass_vc = null;
			}
		}catch (Exception e){}
         
    }
    
    public void setMusicVol(){ 
		if (!bass_playing){
			bass_vc = null;
		}
		// vol goes to setLevel unchanged; VolumeControl levels run from 0 to 100.
		if (bass_vc != null){		
		   bass_vc.setLevel(vol);
		}
	}
	
    MySoundPool sound;  
    
    public void bass_wFixFlashBug() {
        try{Manager.createPlayer(null , "audio/x-wav"); 
            }catch(Exception e) {}
}
    
    //播放
    public void bass_wPlayer(){  
	  
	    if (CCanvas.isMusic) {	  
			try{
					 // If InitWPlayer has not loaded a pool yet, sound is null and the resulting
					 // exception is caught here.
					 sound.playSound(0, 0, 1, MeteoroidActivity.instance);				  
			}catch (Throwable t){} 
	    }
    }
    
    //直接加载指令音效 
	 public void InitWPlayer(int id){
	 	 
	  if (id != -1 && bass_last != id){
		  bass_last = id;

	  switch (id){	  
	  case 0: 
		  try{	  
		  sound =  new MySoundPool(1); 	 
	      sound.put(0 , MeteoroidActivity.instance.getApplicationContext() , R.raw.w_0 , 1);
		  }catch (Throwable t){}	
		  
		  break;		  
	  case 1: 	
		  try{
		 sound =  new MySoundPool(1); 	  
	     sound.put(0 , MeteoroidActivity.instance.getApplicationContext() , R.raw.w_1 , 1);
		  }catch (Throwable t){}
		  break;
	  case 2:
		  try{
		 sound =  new MySoundPool(1); 	  
	     sound.put(0 , MeteoroidActivity.instance.getApplicationContext() , R.raw.w_2 , 1);
		  }catch (Throwable t){} 
			 break;
			 
	  case 3: 	
		  try{
		 sound =  new MySoundPool(1); 
	     sound.put(0 , MeteoroidActivity.instance.getApplicationContext() , R.raw.w_3 , 1);
		  }catch (Throwable t){}	  
		  break;
	  case 4: 	  
		  try{
		 sound =  new MySoundPool(1); 	  
	     sound.put(0 , MeteoroidActivity.instance.getApplicationContext() , R.raw.w_4 , 1);
		  }catch (Throwable t){}
		  break;
	 default:
		 break;
	  }
    } 
	}
	
}
