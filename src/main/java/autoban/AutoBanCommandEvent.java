/*
 * Handles chat commands for the plugin. /AutoBan, for admins only, resets the page attribute to 1
 * and draws the first page of the BannedPlayer table into the panel label, as the Back and Next
 * pages do. /Banlist downloads the remote UID list and tells the sender, for each UID, whether the
 * game's player table knows it, without writing to BannedPlayer. A connection to the world's
 * database file is opened for every command, including unrelated ones, and closed at the end.
 */
package autoban;

import com.sun.tools.javac.Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.risingworld.api.Plugin;
import net.risingworld.api.Timer;
import net.risingworld.api.World;
import net.risingworld.api.database.Database;
import net.risingworld.api.database.WorldDatabase;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.objects.Player;
import net.risingworld.api.ui.UILabel;

public class AutoBanCommandEvent extends AutoBan {
	
	/**
	 * Hides the inherited field, so this connection is separate from the enabled plugin's.
	 */
	public Database AutoBandatabase;
	
	private Plugin plugin;
	private Main main;
	
	 public ArrayList<Object> FoxNPCIDs;
	 public ArrayList<Timer> FoxMYFollowTimer;
	 LocalDate Date   = LocalDate.now(); 
	 private Player player;
	 
     public AutoBanCommandEvent(Plugin plugin) {
        this.plugin     = plugin;
        this.FoxNPCIDs  = new ArrayList<Object>();
        FoxMYFollowTimer= new ArrayList<Timer>();
    }		
     

	
 public void AutoBanCommandEvent(PlayerCommandEvent event) {

	Player player   = event.getPlayer();
	String WorldName= World.getName();
    
	// Read for every command but used only by /AutoBan, which needs them stored on the player.
	UILabel AutoBanNextButton = (UILabel) player.getAttribute("AutoBanNextButton");	    
    UILabel AutoBanBackButton = (UILabel) player.getAttribute("AutoBanBackButton");
    
    AutoBandatabase 		= getSQLiteConnection(plugin.getPath() + "/" + WorldName + "/database.db");
    
	// Only the first word selects the command, and the match ignores case, so "/autoban x" also
	// opens the panel.
	String[]        cmd = event.getCommand().split(" ");
	WorldDatabase db   = getWorldDatabase(WorldDatabase.Target.Players);
	
    if (cmd[0].equalsIgnoreCase("/AutoBan")) {

	    if (player.isAdmin()) {
	    	UILabel AutoBanUI = (UILabel) player.getAttribute("AutoBanUI"); 
			   AutoBanUI.setText("");
		    	// Resetting to 1 keeps the later Back and Next presses in step with the page drawn
		    	// here.
		    	player.setAttribute("AutoBanPageNumber", 1);
		    	int PageNumber = 1;

			    int limit = 28;
		        try (ResultSet Result = AutoBandatabase.executeQuery("SELECT count(*) FROM `BannedPlayer`")){

	      	       AutoBanUI.setVisible(true);
		           player.setMouseCursorVisible(true);
			       AutoBanNextButton.setText("<b> Next > </b>" + PageNumber);
			       AutoBanBackButton.setText(PageNumber + "<b> < Back </b>"); 

				    int db_count   = Result.getInt(1);			    
				    // With 1 to 28 rows page_max is 1; an empty table gives 0, which skips the
				    // listing and leaves the label empty but visible.
				    int page_max   = (db_count + limit - 1) / limit;
				    int page_now   = 1;
				    
				  if (page_now <= page_max) {
				 // page_now is fixed at 1, so start is always 0 and the 28 highest IDs are shown.
				 int start = (page_now - 1) * limit;
				       AutoBanUI.setText("\n  Page " + Integer.toString(page_now) + " / " + Integer.toString(page_max) + "\n" + AutoBanUI.getText());	
	      	     // Newest IDs come first. Prepending each row then shows them in ascending ID order.
	      	     ResultSet Result2 = AutoBandatabase.executeQuery("SELECT * FROM BannedPlayer ORDER BY ID DESC" + " LIMIT " + Integer.toString(start) + ", " + Integer.toString(limit));
					while (Result2.next()) {
						
						if(Result2.getInt("Status") == 1)				
						  {
							player.setAttribute("PlayerStatus","banned");         
							AutoBanUI.setText("  ID=" + Integer.toString(Result2.getInt("ID"))
											+ " UserName=" + Result2.getString("UserName") 
											+ " PlayerUID=" + Result2.getString("PlayerUID") 
											+ " Status=" + player.getAttribute("PlayerStatus") + "\n" + AutoBanUI.getText());
						  }
						
						
						else if(Result2.getInt("Status") == 0) 
						{
							player.setAttribute("PlayerStatus","unbanned");		
							AutoBanUI.setText("  ID=" + Integer.toString(Result2.getInt("ID"))
											+ " UserName=" + Result2.getString("UserName") 
											+ " PlayerUID=" + Result2.getString("PlayerUID") 
											+ " Status=" + player.getAttribute("PlayerStatus") + "\n" + AutoBanUI.getText());
						 }																
							    
						 }					
						Result2.close();
							if(page_now == page_max) {
				    	     AutoBanUI.setText("\n  Page " + Integer.toString(page_now) + " / " + Integer.toString(page_max) + "\n" + AutoBanUI.getText());	
				    	     AutoBanUI.setText("\n\n <b> Banned Players:</b> \n" + AutoBanUI.getText());
				    		 } else {
				    	     AutoBanUI.setText("\n  Page " + Integer.toString(page_now) + " / " + Integer.toString(page_max) + "\n" + AutoBanUI.getText());	
				    	     AutoBanUI.setText("\n\n <b> Banned Players:</b> \n" + AutoBanUI.getText());
				    		 }
						  }
					   } catch (SQLException e){
						   Logger.getLogger(AutoBan.class.getName()).log(Level.SEVERE, null, e);
					   }    

	    } else {
	      	  player.sendTextMessage("Only Admins Can Use This AutoBan tool");
	        }
    }      
    // This branch has no admin check: any player can list the matches, and nothing is stored or
    // kicked.
    if (cmd[0].equalsIgnoreCase("/Banlist")) {
           String inputString = sendHttpRequest(System.getProperty("autoban.banlist", "https://www.banlist.example/BanList.txt"));
           if (inputString != null) {
        	   StringTokenizer getBanList = new StringTokenizer(inputString, ",");
        	   int CountList              = getBanList.countTokens();
        	   final String[] stringArray = new String[CountList];
        	   int i = 0;
        	   while (getBanList.hasMoreTokens()) {
        	      stringArray[i] = getBanList.nextToken();
        	      i++;
        	   }
        	 // The array is sized from countTokens, so every slot is filled; each UID produces one
        	 // chat line and one console line.
        	 for (final String BannedUID : stringArray) {
			  try (final ResultSet result = db.executeQuery("SELECT * FROM `player` WHERE `uid` = '" + escapeSql(BannedUID) + "'")) {

		       if(result.next()) {
		    	  String name = result.getString("name");
		    	  
		    	      player.sendTextMessage("<color=red>Player Has Been Found On This Server,</color> Name=" + name + " UID=" + BannedUID);		    	 
		     } else {
		    		player.sendTextMessage("<color=Green>player Not Found in server DB</color> UID=" + BannedUID);
		     }
      		} catch (SQLException e) {
      			Logger.getLogger(AutoBan.class.getName()).log(Level.SEVERE, null, e);
      		} System.out.println(BannedUID);	    
              }
           }
         }
    // Reached after caught SQL errors as well, closing the connection opened at the top.
    AutoBandatabase.close();
    } 
 }
