/*
 * Shows the previous page of the BannedPlayer table in the admin panel label. It decrements the
 * page number kept in the player's AutoBanPageNumber attribute and clamps it at 1. It then counts
 * the rows to get the page total and fetches one page of up to 28 rows, prepending each as a line.
 * A page line and a title are added on top at the end.
 */
package autoban;

import com.sun.tools.javac.Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.risingworld.api.Plugin;
import net.risingworld.api.World;
import net.risingworld.api.database.Database;
import net.risingworld.api.objects.Player;
import net.risingworld.api.ui.UILabel;

public class AutoBanBack extends AutoBan {

			/**
			 * Declared here, it hides the inherited field, so this instance's connection is
			 * separate from the enabled plugin's.
			 */
			public Database AutoBandatabase;
			
		    /**
		     * The plugin passed in, used for its path so the connection targets the same database
		     * file that onEnable created.
		     */
		    private Plugin plugin;
		    private Main main;	
		    
		    LocalDate Date = LocalDate.now();
		    
		     public AutoBanBack(Plugin plugin) {
		        this.plugin = plugin;
		    }		
		    public void AutoBanBack(Player player){ 
		    	String WorldName		= World.getName();
		    	// Opens its own connection to the same world database file on every page turn and
		    	// closes it when the page is built.
		    	AutoBandatabase 		= getSQLiteConnection(plugin.getPath() + "/" + WorldName + "/database.db");
		    	UILabel AutoBanUI           = (UILabel) player.getAttribute("AutoBanUI");  
			    
		    	UILabel AutoBanNextButton = (UILabel) player.getAttribute("AutoBanNextButton");		    
			    UILabel AutoBanBackButton = (UILabel) player.getAttribute("AutoBanBackButton");

		    	int PageNumber    = (int) player.getAttribute("AutoBanPageNumber") ; 
		    	   PageNumber     = PageNumber - 1;
		    	    // Both 0, the value set on connect, and 1 land on 1, so Back never goes below
		    	    // the first page.
		    	    if(PageNumber <= 1) {
		    	    	PageNumber = 1;
		    	     }	    	
		    	  player.setAttribute("AutoBanPageNumber", PageNumber); 
		    	  
				  AutoBanUI.setText("");
		    	  player.setMouseCursorVisible(true);
				  
			    int limit = 28;
		        try (ResultSet Result = AutoBandatabase.executeQuery("SELECT count(*) FROM `BannedPlayer`")) {

	     	      AutoBanUI.setVisible(true);
			      AutoBanNextButton.setText("<b> Next > </b>" + PageNumber);
			      AutoBanBackButton.setText(PageNumber + "<b> < Back </b>"); 
			      	    		    
				    int db_count   = Result.getInt(1);			    
				    // Ceiling division: 57 rows give (57 + 27) / 28 = 3 pages, while an empty
				    // table gives 0, and then no rows are listed.
				    int page_max   = (db_count + limit - 1) / limit;
				    int page_now   = 1;
				    
				    if(PageNumber == PageNumber) {
				    	   try { 
				    	      page_now = PageNumber;
				    	}catch(NumberFormatException e) {
				    		player.sendTextMessage("Something Went Wrong!!!");
				    	}
				    }	    	

				  if (page_now <= page_max) {
				 // Page 2 starts at offset 28; SQLite reads "LIMIT 28, 28" as offset, then count.
				 int start = (page_now - 1) * limit;
				       AutoBanUI.setText("\n  Page " + Integer.toString(page_now) + " / " + Integer.toString(page_max) + "\n" + AutoBanUI.getText());	
					ResultSet Result2 = AutoBandatabase.executeQuery("SELECT * FROM BannedPlayer ORDER BY ID DESC" + " LIMIT " + Integer.toString(start) + ", " + Integer.toString(limit));
					while (Result2.next()) {
						
						// Rows with a Status other than 0 or 1 count toward the page total but get
						// no line; PlayerStatus only builds the line and keeps the last row's
						// value.
						if(Result2.getInt("Status") == 1)				
						  {
							player.setAttribute("PlayerStatus","banned");         
							AutoBanUI.setText("  ID=" + Integer.toString(Result2.getInt("ID"))
											+ " UserName=" + Result2.getString("UserName") 
											+ " PlayerUID=" + Result2.getString("PlayerUID") 
											+ " Status=" + player.getAttribute("PlayerStatus") + "\n"  +  AutoBanUI.getText());
						  }
						
						
						else if(Result2.getInt("Status") == 0) 
						{
							player.setAttribute("PlayerStatus","unbanned");		
							AutoBanUI.setText("  ID=" + Integer.toString(Result2.getInt("ID"))
											+ " UserName=" + Result2.getString("UserName") 
											+ " PlayerUID=" + Result2.getString("PlayerUID") 
											+ " Status=" + player.getAttribute("PlayerStatus") + "\n"  +  AutoBanUI.getText());
						 }	
							    
						 }			
						Result2.close();
							// Either branch adds a second page line above the rows, so the page
							// line shows both above and below the list, with the title on top.
							if(page_now == page_max) {
				    	     AutoBanUI.setText("\n  Page " + Integer.toString(page_now) + " / " + Integer.toString(page_max) + "\n" + AutoBanUI.getText());	
				    	     AutoBanUI.setText("\n\n <b> Banned Players:</b> \n" + AutoBanUI.getText());
				    		 } else {
				    	     AutoBanUI.setText("\n  Page " + Integer.toString(page_now) + " / " + Integer.toString(page_max) + "\n" + AutoBanUI.getText());	
				    	     AutoBanUI.setText("\n\n <b> Banned Players:</b> \n" + AutoBanUI.getText());
				    		 }
						  }
					   } catch (SQLException e) {
						   Logger.getLogger(AutoBan.class.getName()).log(Level.SEVERE, null, e);
					   }
					   // Reached even after an SQLException, since the catch block does not
					   // return.
					   AutoBandatabase.close();
		    
			  }
		    }
