/*
 * Plays a game's sound assets through Android MediaPlayer: one looping background track and one
 * short effect at a time. Each play method first asks CheckBeforeRunNotOK whether a context exists
 * and sound is enabled. It then opens an asset chosen by comparing hdhData.gameName against the
 * game constants, and otherwise uses the shared sounds folder. Effects go through LoadEffect,
 * which swaps a fresh player into the shared media field, while the background track keeps its own
 * player. Every play attempt records its outcome in playOk, which IsPlaying reports, and
 * StopAllMusic releases both players.
 */
package dordalia.utility;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import dordalia.config.hdhData;

import core.manager.LogManager;

import java.io.IOException;

public class SoundUtility 
{
	 /**
	  * Without a context no asset can be opened, so a null value turns every play call into a
	  * no-op that sets playOk to false.
	  */
	 private Context context = null;  

	 /**
	  * Kept apart from the effect player so that effects loaded by LoadEffect never replace or
	  * release the looping track.
	  */
	 private MediaPlayer mediaBackground=null;       
	 /**
	  * Holds only the latest effect; each effect call releases the previous player through
	  * LoadEffect, so a new effect cuts off the old one rather than overlapping it.
	  */
	 private MediaPlayer media=null;  
	 
	 private boolean enableSound=true;
	 /**
	  * Outcome of the most recent play attempt: true after start succeeded, false after a failure
	  * or a blocked call; StopAllMusic leaves it unchanged.
	  */
	 private boolean playOk=false;
	 
	 public SoundUtility(Context context)
	 {
		 this.context=context;
		 enableSound=true;
	 }
	 
	 public void BackgroundMusic()
	 {
		 // When hdhData.versionCode exceeds 7 the method returns before any other check, so playOk
		 // keeps whatever the previous call set.
		 if(hdhData.versionCode>7)
			 return;
		 
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd=null;
			   
			   // Chess, VN_CHESS, Mandarin and Caro each have their own track; any other game name
			   // uses sounds/Background.mp3.
			   if(hdhData.gameName.equals(hdhData.CHESS))
				   afd = context.getAssets().openFd("sounds/chess/Background.mp3");
			   else if(hdhData.gameName.equals(hdhData.VN_CHESS))
				   afd = context.getAssets().openFd("sounds/vn_chess/Background.mp3");
			   else if(hdhData.gameName.equals(hdhData.MANDARIN))
				   afd = context.getAssets().openFd("sounds/mandarin/Background.mp3");
			   else if(hdhData.gameName.equals(hdhData.CARO))
				   afd = context.getAssets().openFd("sounds/caro/Background.mp3");
			   else
				   afd = context.getAssets().openFd("sounds/Background.mp3");
	           		           
	           // A player is created only on the first call; when one already exists, the newly
	           // opened descriptor is just closed and the existing player is prepared and started
	           // again.
	           if(mediaBackground==null)
	           {
	        	   mediaBackground = new MediaPlayer();   
	        	   mediaBackground.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());  
	           } 
	           afd.close();
	                     
	           // MediaPlayer needs prepare before start; looping keeps the track repeating until
	           // StopAllMusic stops it.
	           mediaBackground.prepare();  	           
	           mediaBackground.setLooping(true);		          	   
	           mediaBackground.setVolume(1f, 1f);			         	          
	           mediaBackground.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  			  
			  // A missing asset, a bad descriptor or a player in the wrong state is logged and
			  // reported through playOk instead of reaching the caller.
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 
	 public void SelectMusic()
	 {
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd;
			   
			   // Mandarin and Caro have their own Select.mp3; every other game shares
			   // sounds/Select.mp3.
			   if(hdhData.gameName.equals(hdhData.MANDARIN))
				   afd = context.getAssets().openFd("sounds/mandarin/Select.mp3");
			   else if(hdhData.gameName.equals(hdhData.CARO))
				   afd = context.getAssets().openFd("sounds/caro/Select.mp3"); 
			   else
				   afd = context.getAssets().openFd("sounds/Select.mp3");  
			   
	           // LoadEffect leaves media as a fresh player with its data source set, so the
	           // prepare and start below always act on that new player.
	           LoadEffect(afd);
       
	           media.prepare(); 
	           media.setVolume(1f, 1f);           
	           media.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  			
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 
	 public void AnotherPlayMusic()
	 {
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd;
			   
			   // Only Caro has a separate AnotherPlay.mp3; all other games share the common one.
			   if(hdhData.gameName.equals(hdhData.CARO))
				   afd = context.getAssets().openFd("sounds/caro/AnotherPlay.mp3");
			   else
				   afd = context.getAssets().openFd("sounds/AnotherPlay.mp3");  
			   
	           LoadEffect(afd);
       
	           media.prepare();  
	           media.setVolume(1f, 1f);           
	           media.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  			  
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 	 
	 public void DingMusic()
	 {
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd;
			   
			   // The same file is used for every game, so there is no game-name check.
			   afd = context.getAssets().openFd("sounds/Ding.mp3");  
			   
	           LoadEffect(afd);
       
	           media.prepare();  
	           media.setVolume(1f, 1f);           
	           media.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 
	 public void PlayMusic()
	 {
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd;
			   
			   // Caro and Mandarin get their own Play.mp3; all other games share sounds/Play.mp3.
			   if(hdhData.gameName.equals(hdhData.CARO))
				   afd = context.getAssets().openFd("sounds/caro/Play.mp3");
			   else if(hdhData.gameName.equals(hdhData.MANDARIN))
				   afd = context.getAssets().openFd("sounds/mandarin/Play.mp3");
			   else
				   afd = context.getAssets().openFd("sounds/Play.mp3");  
			   
	           LoadEffect(afd);
       
	           media.prepare(); 
	           media.setVolume(1f, 1f);           
	           media.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  		  
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 
	 public void ThunderMusic()
	 {
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd;
			   
			   afd = context.getAssets().openFd("sounds/Thunder.mp3");  
			   
	           LoadEffect(afd);
       
	           media.prepare(); 
	           media.setVolume(1f, 1f);           
	           media.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 
	 public void SkipMusic()
	 {
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd;
			   
			   afd = context.getAssets().openFd("sounds/Skip.mp3");  
			   
	           LoadEffect(afd);
       
	           media.prepare();  
	           media.setVolume(1f, 1f);           
	           media.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 
	 public void NoMusic()
	 {
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd;
			   
			   afd = context.getAssets().openFd("sounds/No.mp3");  
			   
	           LoadEffect(afd);
       
	           media.prepare();  
	           media.setVolume(1f, 1f);           
	           media.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 
	 /**
	  * Stops the background track and any effect first, so the win or lose sound plays alone; if
	  * sound is disabled, the stop still happens but the result sound is skipped.
	  */
	 public void EndGame(boolean win)
	 {
		 StopAllMusic();
		 
		 if(win)
			 WinMusic();
		 else 
			 LoseMusic();
	 }
	 
	 private void WinMusic()
	 {
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd;
			   
			   // Caro and Mandarin have their own Win.mp3; other games use sounds/Win.mp3.
			   if(hdhData.gameName.equals(hdhData.CARO))
				   afd = context.getAssets().openFd("sounds/caro/Win.mp3");
			   else if(hdhData.gameName.equals(hdhData.MANDARIN))
				   afd = context.getAssets().openFd("sounds/mandarin/Win.mp3");
			   else
				   afd = context.getAssets().openFd("sounds/Win.mp3");
			   
	           LoadEffect(afd);
       
	           media.prepare(); 
	           media.setVolume(1f, 1f);           
	           media.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  			  
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 
	 private void LoseMusic()
	 {
		 if(CheckBeforeRunNotOK())
		 {
			 playOk=false;
			 return;
		 }
		  try 
		  {  
			   AssetFileDescriptor afd;
			   
			   // Only Caro has its own Lose.mp3; other games use sounds/Lose.mp3.
			   if(hdhData.gameName.equals(hdhData.CARO))
				   afd = context.getAssets().openFd("sounds/caro/Lose.mp3");
			   else
				   afd = context.getAssets().openFd("sounds/Lose.mp3");
			   
	           LoadEffect(afd);
	           
	           media.prepare(); 
	           media.setVolume(1f, 1f);           
	           media.start();
	           
	           playOk=true;
		  } 
		  catch (IOException e) {  
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalArgumentException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
		  catch (IllegalStateException e) {
			  LogManager.tagDefault().error(e.toString());
			  playOk=false;
		  }  
	 }
	 
	 /**
	  * Releases the previous effect's player and loads afd, which it then closes, into a new one,
	  * so StopAllMusic only has the most recent effect to stop.
	  */
	 private void LoadEffect(AssetFileDescriptor afd) throws IOException
	 {
		 if(media!=null) media.release();
		 media = new MediaPlayer();
		 media.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		 afd.close();
	 }

	 public void StopAllMusic()
	 {
		 // Players are released and their references cleared after stopping, so repeated calls
		 // skip players that are already stopped.
		 if(media!=null)
		 {
			 media.stop();
			 media.release();
			 media = null;
		 }
		 
		 if(mediaBackground!=null)
		 {
			 mediaBackground.stop();
			 mediaBackground.release();
			 mediaBackground=null;
		 }
	 } 
	 
	 public boolean GetSoundEnable()
	 {
		 return enableSound;
	 }
	 
	 /**
	  * Turning sound off blocks later play calls and makes IsPlaying false, but it does not stop
	  * players that are already running; StopAllMusic does that.
	  */
	 public void SetSoundEnable(boolean enableSound)
	 {
		 this.enableSound=enableSound;
	 }	 
	 
	 /**
	  * Reflects the last play attempt rather than querying the players. It stays true after a
	  * short effect has finished or after StopAllMusic, and it turns false as soon as sound is
	  * disabled or the context is null.
	  */
	 public boolean IsPlaying()
	 {
		 return (!(CheckBeforeRunNotOK()) && playOk==true);
	 }
	 
	 /**
	  * True means playback must be skipped, because either no context is set or sound is turned
	  * off.
	  */
	 private boolean CheckBeforeRunNotOK()
	 {
		 if(context==null)
			 return true;	 
		 else 
			if(enableSound) 
				return false;
			else
				return true;
	 }
}
