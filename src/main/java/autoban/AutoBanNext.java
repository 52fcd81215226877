/*
 * Shows the next page of the BannedPlayer table in the admin panel label. It increments the
 * AutoBanPageNumber attribute and counts the rows to get the page total. If the number has run
 * past the last page, it is pulled back. Up to 28 rows of that page are then listed, with the page
 * line and title added on top. It mirrors AutoBanBack except for the direction and where the clamp
 * happens.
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

public class AutoBanNext extends AutoBan {

			/**
			 * Hides the inherited field, so this connection is separate from the enabled plugin's.
			 */
			public Database AutoBandatabase;
			
		    /**
		     * The plugin passed in, used only for its path to the world database file.
		     */
		    private Plugin plugin;
		    private Main main;	
		    
		    LocalDate Date = LocalDate.now();
		    
		     public AutoBanNext(Plugin plugin) {
		        this.plugin = plugin;
		    }		
		    public void AutoBanNext(Player player){ 
		    	String WorldName		= World.getName();
		    	// Opens its own connection to the same world database file on every page turn and
		    	// closes it when the page is built.
		    	AutoBandatabase 		= getSQLiteConnection(plugin.getPath() + "/" + WorldName + "/database.db");
		    	UILabel AutoBanUI           = (UILabel) player.getAttribute("AutoBanUI");  
			    
		    	UILabel AutoBanNextButton = (UILabel) player.getAttribute("AutoBanNextButton");		    
			    UILabel AutoBanBackButton = (UILabel) player.getAttribute("AutoBanBackButton");
	
		    	int PageNumber    = (int) player.getAttribute("AutoBanPageNumber") ; 
		    	   // Brought back to page_max below, once the row count is known.
		    	   PageNumber     = PageNumber + 1;
		    	  player.setAttribute("AutoBanPageNumber", PageNumber); 
		    	  
		    	  AutoBanUI.setText("");
		    	  player.setMouseCursorVisible(true);
				  
			    int limit = 28;
		        try (ResultSet Result = AutoBandatabase.executeQuery("SELECT count(*) FROM `BannedPlayer`")){

	     	      AutoBanUI.setVisible(true);
			      // These labels first show the unclamped number; the block below rewrites them
			      // when it clamps.
			      AutoBanNextButton.setText("<b> Next > </b>" + PageNumber);
			      AutoBanBackButton.setText(PageNumber + "<b> < Back </b>"); 
			      	    		    
				    int db_count   = Result.getInt(1);			    
				    int page_max   = (db_count + limit - 1) / limit;
				    // Next on the last page stays on the last page.
				    if (PageNumber > page_max) {
				    	// With 3 pages, Next from page 3 gives 4, which becomes 3 again; an empty
				    	// table gives page_max 0, and Math.max keeps the page at 1 rather than 0.
				    	PageNumber = Math.max(page_max, 1);
				    	player.setAttribute("AutoBanPageNumber", PageNumber);
				    	AutoBanNextButton.setText("<b> Next > </b>" + PageNumber);
				    	AutoBanBackButton.setText(PageNumber + "<b> < Back </b>");
				    }
				    int page_now   = 1;
				    
				    if(PageNumber == PageNumber) {
				    	   try { 
			   			      page_now = PageNumber;
			   			}catch(NumberFormatException e){
					                        	 
			   			   player.sendTextMessage("Something Went Wrong!!!");
			   			  
		   			}
				    }	    	

				  // With no rows the label stays empty apart from being made visible.
				  if (page_now <= page_max) {
				 // Page 3 starts at offset 56, so with 57 rows it holds only the row with the
				 // lowest ID.
				 int start = (page_now - 1) * limit;
				       AutoBanUI.setText("\n  Page " + Integer.toString(page_now) + " / " + Integer.toString(page_max) + "\n" + AutoBanUI.getText());	
					ResultSet Result2 = AutoBandatabase.executeQuery("SELECT * FROM BannedPlayer ORDER BY ID DESC" + " LIMIT " + Integer.toString(start) + ", " + Integer.toString(limit));
					while (Result2.next()) {
						
						// Rows with a Status other than 0 or 1 are counted in page_max but produce
						// no line here.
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
							// Both branches build the same text: a second page line above the rows
							// and the title above it.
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
					   // Reached after a caught SQLException as well, so the connection opened
					   // above is closed on that path too.
					   AutoBandatabase.close();
		    
			  }
		    }
