/*
 * Keeps a per-world SQLite table of banned UIDs and enforces it when players spawn. On each
 * connect it downloads a comma-separated UID list and looks up each UID in the game's player
 * table. Each match is added to BannedPlayer with Status 1 unless a row already exists. It then
 * reads the joining player's own row into the "Status" attribute, which the spawn handler uses to
 * kick. Admin panel clicks hide the panel, set Status 1 or 0 for a typed row ID, or hand paging to
 * AutoBanBack and AutoBanNext, reading the label, text field and button IDs from player
 * attributes.
 */
package autoban;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.risingworld.api.Plugin;
import net.risingworld.api.World;
import net.risingworld.api.database.Database;
import net.risingworld.api.database.WorldDatabase;
import net.risingworld.api.events.EventMethod;
import net.risingworld.api.events.Listener;
import net.risingworld.api.events.player.PlayerCommandEvent;
import net.risingworld.api.events.player.PlayerConnectEvent;
import net.risingworld.api.events.player.PlayerSpawnEvent;
import net.risingworld.api.events.player.ui.PlayerUIElementClickEvent;
import net.risingworld.api.objects.Player;
import net.risingworld.api.ui.UILabel;
import net.risingworld.api.ui.UITextField;

public class AutoBan extends Plugin implements Listener {

	/**
	 * Opened in onEnable and closed in onDisable; the connect and click handlers share it, while
	 * the paging and command classes open their own connections to the same file.
	 */
	public Database AutoBandatabase;
	

	@Override
	public void onEnable() {
	String WorldName = World.getName();
	System.out.println("-- AutoBan PLUGIN ENABLED --");	
	// The file sits under the plugin path in a folder named after the world, so each world has its
	// own ban table; the helper classes rebuild this same path.
	AutoBandatabase = getSQLiteConnection(getPath() + "/" + WorldName + "/database.db");
    // Status holds 1 for banned and 0 for unbanned; the connect handler treats a missing row or
    // any other value as not banned.
    AutoBandatabase.execute("CREATE TABLE IF NOT EXISTS `BannedPlayer` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `PlayerUID` BIGINT, `UserName` VARCHAR(64), `Status` INTEGER);");   
	this.registerEventListener(this);	
	
	}

	@Override
	public void onDisable() {
		System.out.println("-- PLUGIN DISABLED --");
		if(AutoBandatabase != null) {
			AutoBandatabase.close();
		}
	}

	    // Doubles single quotes so the value can sit safely inside an SQL string literal
	    static String escapeSql(String value) {
	    	return value == null ? null : value.replace("'", "''");
	    }

	    // Fetches the address with a plain GET and returns the body, or null when the request fails
	    static String sendHttpRequest(String address) {
	    	try {
	    		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(address)).build(), HttpResponse.BodyHandlers.ofString());
	    		// The default client does not follow redirects, so a 3xx reply yields null, just
	    		// as I/O errors and interrupts do.
	    		return response.statusCode() == 200 ? response.body() : null;
	    	} catch (Exception e) {
	    		return null;
	    	}
	    }

	    @EventMethod
	    public void onPlayerConnect(PlayerConnectEvent event) throws SQLException {  
	    	
	    	Player player          = event.getPlayer();
	    	String playerUID       = player.getUID();
			WorldDatabase db   	   = getWorldDatabase(WorldDatabase.Target.Players);
	    	              	  
	    	// Reset on every connect so a player with no BannedPlayer row, or a Status other than
	    	// 0 or 1, spawns as not banned; page 0 makes the first Next press show page 1.
	    	player.setAttribute("Status", false);
	    	player.setAttribute("AutoBanPageNumber", 0);   	
	    	
	        AutoBanUI AutoBanUI1 = new AutoBanUI(this);
	        AutoBanUI1.AutoBanUI(player);
	        
            // The list source can be replaced with the autoban.banlist system property; a failed
            // download skips the import, but the player's own row is still checked below.
            String inputString = sendHttpRequest(System.getProperty("autoban.banlist", "https://www.banlist.example/BanList.txt"));
            if (inputString != null) {
            	// Only commas split tokens and empty tokens are dropped, so "a,,b" gives two UIDs,
            	// while spaces or line breaks stay inside a token and then match no uid.
            	StringTokenizer getBanList = new StringTokenizer(inputString, ",");
            	int CountList              = getBanList.countTokens();
            	final String[] stringArray = new String[CountList];
            	int i = 0;
            	while (getBanList.hasMoreTokens()) {
            	    stringArray[i] = getBanList.nextToken();
            	    i++;
            	}
            	for (final String BannedUID : stringArray) {
            		if(BannedUID != null) { 
    	        	   // Only UIDs already in the game's player table are imported, because the
    	        	   // stored UserName is taken from that row.
    	        	   try (final ResultSet result = db.executeQuery("SELECT * FROM `player` WHERE `uid` = '" + escapeSql(BannedUID) + "'")) {     

    			       if(result.next()) {
    			    	  String name = result.getString("name");
    			    	  if(player.isAdmin()) 
    			    	  {
    			    	    player.sendTextMessage("<color=red>Bad Player Has Been Found On This Server,</color> Name=" + name + " UID=" + BannedUID );
    			    	  }
         					
	     			        try (ResultSet Result = AutoBandatabase.executeQuery("SELECT * FROM `BannedPlayer` WHERE PlayerUID = '" + escapeSql(BannedUID) + "'")) {
							    // Inserting only when no row exists keeps an admin's unban (Status
							    // 0) from being undone by the next download.
							    if (!Result.next()) {
									 AutoBandatabase.executeUpdate("INSERT INTO `BannedPlayer` (PlayerUID, UserName, Status) VALUES ('" + escapeSql(BannedUID) + "','" + escapeSql(name) + "','1');");
								 }
									   Result.close();
		    			        } catch (SQLException ex) {
		    			            Logger.getLogger(AutoBan.class.getName()).log(Level.SEVERE, null, ex);
		    			        }
	    			     } else {
	    			         System.out.println("player Not Found in server DB UID=" + BannedUID );
	    			     }
            		    } catch (SQLException e) {
            		        Logger.getLogger(AutoBan.class.getName()).log(Level.SEVERE, null, e);
            		    }
        		     }
            	}
            }
	        
		        // Runs after the import, so a listed UID that joins while already in the player
		        // table is marked during this same connect and kicked at spawn.
		        try(ResultSet Result = AutoBandatabase.executeQuery("SELECT * FROM `BannedPlayer` WHERE PlayerUID = '" + escapeSql(playerUID) + "'")) {    
		         if(Result.next()) {
		    	     int Status = Result.getInt("Status");
	                 if (Status == 1) {
	                	 player.setAttribute("Status", true);
	                 } else if (Status == 0) {
	                	 player.setAttribute("Status", false);  
	                 }  
		    	 }            
		    	 Result.close();
		     } catch (SQLException ex) {
		            Logger.getLogger(AutoBan.class.getName()).log(Level.SEVERE, null, ex);
		     }   
	    }	     
	  
	    @EventMethod
	    public void onPlayerSpawnEvent(PlayerSpawnEvent event) {	
	    	Player player = event.getPlayer();
	    	// Boolean.TRUE.equals also covers a missing attribute; the value reflects the table
	    	// only as of this player's last connect, so later ban changes apply on the next
	    	// connect.
	    	if(Boolean.TRUE.equals(player.getAttribute("Status"))) {
		    	 player.kick("you are not allowed on this server!!!");
			    }	
	    }
	    
	    @EventMethod
	    public void onPlayerUIEClick(PlayerUIElementClickEvent event) throws SQLException
	    {

		    if (event.getUIElement() == null) {
		    	return;
		    }
	    	Player player          = event.getPlayer();
	    	int eventID            = event.getUIElement().getID();
		    UITextField AutoBanTextField = (UITextField) player.getAttribute("AutoBanTextField");	
		    UILabel AutoBanUI          = (UILabel) player.getAttribute("AutoBanUI");	
		    // Unboxing throws if these button ID attributes were never stored for this player.
		    int AutoBanExitButtonID    = (int) player.getAttribute("AutoBanExitButtonID");
		
	     	  if (eventID == AutoBanExitButtonID) {		
		          AutoBanUI.setText("");
		          AutoBanUI.setVisible(false);
	     	      player.setMouseCursorVisible(false);
	     	  }

	     	  int AutoBanUIBanButtonID = (int) player.getAttribute("AutoBanUIBanButtonID");
	     	  if (eventID == AutoBanUIBanButtonID) {		    
			      AutoBanUI.setText("");
			      AutoBanUI.setVisible(false);
		     	  player.setMouseCursorVisible(false);	   	
	    		  // The update runs when the typed text is delivered; the text is matched against
	    		  // the row ID, not the UID, so an unknown ID changes nothing.
	    		  AutoBanTextField.getCurrentText(player, banIdText ->{	    			   
	    			  	AutoBandatabase.executeUpdate("UPDATE BannedPlayer SET Status = '1' WHERE `ID` = '" + escapeSql(banIdText) + "'");	
	    		  });	    	
	    	   }
	     	  
	    	  int AutoBanUIUNBanButtonID = (int) player.getAttribute("AutoBanUIUNBanButtonID");
		      if (eventID == AutoBanUIUNBanButtonID) {		    
				  AutoBanUI.setText("");
				  AutoBanUI.setVisible(false);
			 	  player.setMouseCursorVisible(false);	   	
		    	  // Same as ban but writes 0; the kick check rereads Status only on the player's
		    	  // next connect.
		    	  AutoBanTextField.getCurrentText(player, banIdText ->{   
		    			  AutoBandatabase.executeUpdate("UPDATE BannedPlayer SET Status = '0' WHERE `ID` = '" + escapeSql(banIdText) + "'");
		    		});	    			   
		       }
	    	  
			  int AutoBanBackButtonID = (int) player.getAttribute("AutoBanBackButtonID");
			      if (eventID == AutoBanBackButtonID) {		
			    	  AutoBanUI.setText("");
			    	  AutoBanUI.setVisible(false);    	     	 	  
			    	  AutoBanBack AutoBanBack1 = new AutoBanBack(this);
			    	  AutoBanBack1.AutoBanBack(player);
			      }

			      int AutoBanNextButtonID = (int) player.getAttribute("AutoBanNextButtonID");
			      if (eventID == AutoBanNextButtonID) {		
				      AutoBanUI.setText("");
				      AutoBanUI.setVisible(false);
				      
			    	  AutoBanNext AutoBanNext1 = new AutoBanNext(this);
			    	  AutoBanNext1.AutoBanNext(player);
				      }		  		  
	    }
	  

		@EventMethod
		public void onPlayerCommandEvent(PlayerCommandEvent event) throws SQLException, ParseException {
			// A fresh handler is created for every command, and it opens and closes its own
			// connection whatever the command is.
			AutoBanCommandEvent AutoBanCommandEvent1 = new AutoBanCommandEvent(this);
			AutoBanCommandEvent1.AutoBanCommandEvent(event);
	    }

}
