/*
 * Stores the gripper's I/O setup in the installation data model, shows it on an installation
 * screen, and writes the URScript that defines GrpOpen and GrpClose for program nodes to call.
 * openView loads stored values into the widgets. The listeners check the output numbers as they
 * are typed, and they store the wait time and the lightband flag at once. closeView checks the
 * remaining conflicts, warns through a controller popup and writes the other fields back.
 * generateScript reads only the data model, and the public getters such as get_DO_Open are what
 * the program node uses to find the outputs it switches by hand.
 */
package SCHUNK.CoAct_EGP.impl;

import PrileLin.LanguagePack;
import PrileLin.TextResource;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.ui.annotation.Img;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.annotation.Select;
import com.ur.urcap.api.ui.component.ImgComponent;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.InputTextField;
import com.ur.urcap.api.ui.component.LabelComponent;
import com.ur.urcap.api.ui.component.SelectDropDownList;
import com.ur.urcap.api.ui.component.SelectEvent;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.imageio.ImageIO;

public class GrpInstallationNodeContribution implements InstallationNodeContribution{
	
    // some constants for the data model and keys for the translation
    private final static String nfTWait ="sTWait_KEY"; //Wait Time on open or close 
    /**
     * These ids bind the annotated widgets below to elements of the installation screen's HTML.
     * The data model uses its own keys, set in the setters and getters at the end of the class.
     */
    private final static String DO_System_KEY = "DO_System_KEY"; // Do System 
    private final static String DO_Close_No ="DO_Close_No"; //Close Digital Output No.
    private final static String DO_Open_No ="DO_Open_No"; //Open Digital Output No.
    private final static String LogoImg="LogoImg"; // SCHUNK Logo
    private final static String GrpImg="GrpImg"; // Gripper Image
    private final static String DO_LB_Grn = "DO_LB_Green"; // Digital Output for the green Lightband
    private final static String DO_LB_Yel = "DO_LB_Yellow"; // Digital Output for the yellow Lightband
    private final static String LB_Enable="LB_Enable"; // Lightband Enable 	
    
    //Translation Keys    
    private final static String lbl_TWait="lbl_TWait_KEY";
    /**
     * These label ids get their text in openView from the active TextResource.
     */
    private final static String lbl_DO_Open = "lbl_DO_Open_KEY";
    private final static String lbl_DO_Close ="lbl_DO_Close_KEY";
    private final static String lbl_Lightband = "lbl_Lightband";
    private final static String lbl_Lightband_Green = "lbl_Lightband_Green";
    private final static String lbl_Lightband_Yellow = "lbl_Lightband_Yellow";
  

    /**
     * The resource is fetched from the LanguagePack singleton on every call, so texts follow
     * whatever localization was set last.
     */
    TextResource getTextResource() {
		
		return LanguagePack.getInstance().getTextResource();
	}
 // Language Independence
    private String Controller = "Controller";
    /**
     * These two strings are both the drop-down items and the stored DO_System value, and every
     * branch compares against them. A stored value matching neither falls into the non-tool
     * branches of ln_DO and get_DO_Close.
     */
    private String tool = "Tool";
   
    
    /**
     * The data model is the only persistent state. Each getter and setter below reads or writes it
     * under a fixed key.
     */
    private DataModel model;
    

  
  
    
    private URCapAPI api;
    
    
    
     @Input(id = nfTWait) public InputTextField sTWaitField;
    
    //Labels
    @Label(id = lbl_TWait) public LabelComponent lb_TWait;
    @Label(id = lbl_DO_Open) public LabelComponent lb_DO_Open;
    @Label(id = lbl_DO_Close) public LabelComponent lb_DO_Close;
    @Label(id = lbl_Lightband) public LabelComponent lb_Lightband;
    @Label(id = lbl_Lightband_Green) public LabelComponent lb_Lightband_Green;
    @Label(id = lbl_Lightband_Yellow) public LabelComponent lb_Lightband_Yellow;
    
    @Select(id = DO_System_KEY) public SelectDropDownList DO_System;
    @Input(id = DO_Close_No)public InputTextField DONo_Close;
    @Input(id = DO_Open_No) public InputTextField DONo_Open;
   
    @Input(id = DO_LB_Grn) public InputTextField DOLB_Grn;  
    @Input(id = DO_LB_Yel)  public InputTextField DOLB_Yel;

  
    
	@Input(id = LB_Enable) public InputButton bLB_Enable;
 

     
     //Images
    @Img (id = LogoImg) public ImgComponent ImgLogo;
    @Img (id = GrpImg) public ImgComponent ImgGrp;
    
    /**
     * No widget is touched here; they are used from openView onward.
     */
    public GrpInstallationNodeContribution(URCapAPI api, DataModel model) {
    
    	this.model = model;
    	this.api=api;
    }
    
    
    
    @Input(id = nfTWait)
    private void on_TWait_Change(InputEvent event) {
    	// The comma is replaced so that "0,75" is stored as 0.75. Text that does not parse makes
    	// Float.valueOf throw, and nothing is stored.
    	if(event.getEventType() == InputEvent.EventType.ON_CHANGE) {
    		
    	set_fTWait(Float.valueOf(sTWaitField.getText().replace(",",".")));
    	}
    	
    	
    }
    
    @Input(id= DO_Open_No) 
    private void on_DO_No_Open_Change(InputEvent event) {
    	if(event.getEventType() == InputEvent.EventType.ON_CHANGE) {
    		
    	       	
        	// In Tool mode only outputs 0 and 1 are accepted, so entering 2 resets the field to
        	// "1" and shows the popup. Non-integer text makes Integer.valueOf throw. The number
        	// itself is stored only in closeView.
        	if ((Integer.valueOf(DONo_Open.getText()) > 1 )&& DO_System.getSelectedItem().equals(tool)) {
        		DONo_Open.setText("1");
        		Create_Popup(getTextResource().get_Error_IO_Config());
        		
        	}
        	
        
    	}	
   }
   
    @Input(id= DO_Close_No) 
    private void on_DO_No_Close_Change(InputEvent event) {
    	if(event.getEventType() == InputEvent.EventType.ON_CHANGE) {
    		
    	       	
        	// Same check for the close output, but a rejected value resets the field to "0".
        	if ((Integer.valueOf(DONo_Close.getText()) > 1 ) && DO_System.getSelectedItem().equals(tool)) {
        		DONo_Close.setText("0");
        		Create_Popup(getTextResource().get_Error_IO_Config());
        	}
        
    	}	
   }
    
    @Select (id = DO_System_KEY)
    private void onSelect_DO_System_Change(SelectEvent event) {
    
    	// Only the widgets change here; the selection reaches the model in closeView.
    	if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
    			
    		setTool();
    	}
    	
    }

   
    /**
     * Tool forces close to 1 and open to 0 and locks both fields. Controller only unlocks them and
     * keeps their current text.
     */
    private void setTool() { 
    	if (DO_System.getSelectedItem().equals(tool)) {
		DONo_Close.setText("1");
		DONo_Close.setEnabled(false);
		DONo_Open.setText("0");
		DONo_Open.setEnabled(false);
    	}
    	else {
    	DONo_Close.setEnabled(true);
 		DONo_Open.setEnabled(true);
 		
    }   		
    }
    
    @Input(id = LB_Enable) 
    private void onEnableLBClick(InputEvent event) {
    	
    	// Each press flips the stored flag right away through EnableLB or DisableLB, unlike the
    	// output numbers, which wait for closeView.
    	if(event.getEventType() == InputEvent.EventType.ON_PRESSED) {
        	if (get_LB_Enabled()) {DisableLB();}
        	else {EnableLB();}
    	}
    }
    
    // Open View
	public void openView() {
		
		// Translation Keys
		lb_TWait.setText(getTextResource().get_TWait());
		lb_DO_Close.setText(getTextResource().get_DO_Close());
		lb_DO_Open.setText(getTextResource().get_DO_Open());
		lb_Lightband.setText(getTextResource().get_Lightband());
		lb_Lightband_Green.setText(getTextResource().get_DO_Green());
		lb_Lightband_Yellow.setText(getTextResource().get_DO_Yellow());
	
		sTWaitField.setText(String.valueOf(get_fTWait())); //Floatwert raus hollen
		// The list is rebuilt on every open, and removeAllItems keeps repeated opens from adding
		// duplicate items.
		addItems_DIO(DO_System);
		DO_System.selectItem(get_DO_Sys());
		// setTool runs before the stored numbers are loaded, so in Tool mode the fields end up
		// locked but show the stored values.
		setTool();
		DONo_Close.setText(get_DONo_Close());
		DONo_Open.setText(get_DONo_Open());
		DOLB_Grn.setText(get_DOLB_Grn());
		DOLB_Yel.setText(get_DOLB_Yell());
	

		
		// This re-applies the stored flag so the button caption and the lightband field states
		// match it.
		if(get_LB_Enabled()) {EnableLB();}
		else {DisableLB();}
		
		
		
		// Both images come from classpath paths supplied by the text resource. A read failure is
		// printed, and the view still opens.
		try {
		ImgLogo.setImage(ImageIO.read(this.getClass().getResource(getTextResource().get_Path_To_Logo_Image())));
		ImgGrp.setImage(ImageIO.read(this.getClass().getResource(getTextResource().get_Path_To_Gripper_Image())));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	// CLose View
	public void closeView() {
		
		// Each check below ORs into this flag, so one conflict is enough to trigger the popup.
		boolean b_IOError = false;
	
		// Open and close output must differ
		if (DONo_Close.getText().equals(DONo_Open.getText())) {
			b_IOError = true;
		}
		
		// System DI/O = controller: close output vs. lightband outputs
		if (DO_System.getSelectedItem().equals(Controller) && get_LB_Enabled() ) {
			b_IOError |= DONo_Close.getText().equals(DOLB_Yel.getText());
			b_IOError |= DONo_Close.getText().equals(DOLB_Grn.getText());
		}
		
		// System DI/O = controller
		if (DO_System.getSelectedItem().equals(Controller) && get_LB_Enabled() ) {
			b_IOError |= DONo_Open.getText().equals(DOLB_Yel.getText());
			b_IOError |= DONo_Open.getText().equals(DOLB_Grn.getText());
		}
		// Lightband Enabled
		if (get_LB_Enabled()) {
			// Yellow and green must differ whenever the lightband is on, whatever the system.
			b_IOError |= DOLB_Yel.getText().equals(DOLB_Grn.getText());
			
		}
		
		
		// The popup only warns, and the values are saved anyway. generateScript repeats the checks
		// and halts the program instead.
		if(b_IOError) {Create_Popup(getTextResource().get_Error_IO_Config());}
		set_DONo_Close(DONo_Close.getText());
		set_DONo_Open(DONo_Open.getText());
		set_DOLB_Grn(DOLB_Grn.getText());
		set_DOLB_Yell(DOLB_Yel.getText());
		set_DO_Sys(String.valueOf(DO_System.getSelectedItem()));
	
	}
	
	public boolean isDefined() {
			
			return true;
	}
	
	public void generateScript(ScriptWriter writer) { // hier Gripper Funktionen
	
		// The assigned script variable is what the if blocks written by setGreen and setYellow
		// test when the program runs.
		if (get_LB_Enabled()) {writer.assign("Gripper_LB_Enabled", "True");}
		else {writer.assign("Gripper_LB_Enabled", "False");}
		
		// The four lines are built once. For example, Tool with open "0" gives
		// "set_tool_digital_out(0, True)".
		String set_Open_True = ln_DO(get_DO_Sys(),get_DONo_Open(), "True"); //DO On
		String set_Open_False = ln_DO(get_DO_Sys(),get_DONo_Open(), "False"); // DO Off 
		String set_Close_True=ln_DO(get_DO_Sys(), get_DONo_Close(), "True"); // DO On
		String set_Close_False=ln_DO(get_DO_Sys(), get_DONo_Close(), "False"); //DO Off
		
		boolean b_IOError = false;
		
		// Both lines share the system and the value, so they are equal exactly when the open and
		// close numbers are equal.
		b_IOError |= set_Open_True.equals(set_Close_True);
		if(get_LB_Enabled()) {
			b_IOError |= get_DOLB_Yell().equals(get_DOLB_Grn());
			
			if (get_DO_Sys().equals(Controller)) {
				b_IOError |= get_DONo_Close().equals(get_DOLB_Yell());
				b_IOError |= get_DONo_Close().equals(get_DOLB_Grn());
			}
			if (get_DO_Sys().equals(Controller)) {
				b_IOError |= get_DONo_Open().equals(get_DOLB_Yell());
				b_IOError |= get_DONo_Open().equals(get_DOLB_Grn());
			}
		
		}
		
		if (b_IOError) { 
		 // The popup and halt come before GrpOpen and GrpClose are written, so a bad setup stops
		 // the program before either is defined.
		 writer.appendLine("popup(\"" +getTextResource().get_Error_IO_Config() +"\")");	//append Logic && create Popup
		 writer.appendLine("halt");
		}
		// Define functions
		setGreen(writer);
		if (get_DO_Sys().equals(tool)) { // einmalig tool_volatge 24V
			
			writer.appendLine("set_tool_voltage(24)");
		}
		
		// GrpOpen shows yellow, turns close off, then waits 15 ms so both outputs are never on
		// together. It then turns open on, waits fTWait seconds (0.5 by default) and shows green.
		// With the defaults in Tool mode this writes set_tool_digital_out(1, False), sleep 0.015
		// and set_tool_digital_out(0, True).
		writer.appendLine("def GrpOpen():");	
		setYellow(writer);
		writer.appendLine(set_Close_False);	
		writer.sleep(0.015);
		writer.appendLine(set_Open_True);
		writer.sleep(get_fTWait());
		setGreen(writer);
		writer.appendLine("end");
		
		// GrpClose mirrors GrpOpen, with the roles of the open and close outputs swapped.
		writer.appendLine("def GrpClose():");
		setYellow(writer);
		writer.appendLine(set_Open_False);
	    writer.sleep(0.015);
	    writer.appendLine(set_Close_True);
	    writer.sleep(get_fTWait());
		setGreen(writer);
	    writer.appendLine("end");
	    
	}
	
	// add content to the DIO Selection
	  private void addItems_DIO(SelectDropDownList DIO) {  // name von meinem UI Element 
	    	DIO.removeAllItems();
	    	DIO.addItem(tool);
	    	DIO.addItem(Controller);
	    	
	    }
	
    //return the script line for set the right Digital Output
	private String ln_DO(String Sys,String No ,String value) {
		// The number is inserted as text, unchecked. For example, ("Controller", "4", "True")
		// gives "set_digital_out(4, True)".
		String ln="";
		if (Sys.equals(tool)) {
			
			ln="set_tool_digital_out(" + No + ", " + value + ")";
		}
		else {
			ln="set_digital_out(" + No + ", " + value + ")";
		}
		return ln;
	}
	
  //set red lightband 
	public void setRed(ScriptWriter writer) {
		
		// Red turns yellow and green on together. Like the other colours, it is written only when
		// the flag is set now and is also guarded by the script variable at run time.
		if(get_LB_Enabled()) {
			writer.ifCondition("Gripper_LB_Enabled");
		       writer.appendLine("set_digital_out(" + get_DOLB_Yell() + ", " + "True" +")");
			   writer.appendLine("set_digital_out(" + get_DOLB_Grn() +", " + "True" + ")");
			   writer.end();
		}
	}
	// set yellow lightband
	public void setYellow(ScriptWriter writer){
		
		// Green is switched off before yellow goes on.
		if(get_LB_Enabled()) {
			writer.ifCondition("Gripper_LB_Enabled");
			     writer.appendLine("set_digital_out(" + get_DOLB_Grn() + ", " + "False" +")");
				 writer.appendLine("set_digital_out(" + get_DOLB_Yell() +", " + "True" + ")");
			     writer.end();
		}
	}
	// set green lightband
	public void setGreen(ScriptWriter writer) {
		
		if(get_LB_Enabled()) {
			writer.ifCondition("Gripper_LB_Enabled");
			   writer.appendLine("set_digital_out(" + get_DOLB_Yell() + ", " + "False" +")");
			   writer.appendLine("set_digital_out(" + get_DOLB_Grn() +", " + "True" + ")");
			   writer.end();
		}
	}
	
	/**
	 * The flag is written to the model immediately. Its counterpart DisableLB also swaps the
	 * button caption and locks the two lightband fields.
	 */
	public void EnableLB(){
		set_LB_Enabled(true);
		bLB_Enable.setText(getTextResource().get_LB_Disable());
		DOLB_Yel.setEnabled(true);
		DOLB_Grn.setEnabled(true);
	}
	public void DisableLB(){
		set_LB_Enabled(false);
		bLB_Enable.setText(getTextResource().get_LB_Enable());
		DOLB_Yel.setEnabled(false);
		DOLB_Grn.setEnabled(false);
	}

	
	
	 // Setter (internal)
	   private void set_fTWait(float fValue) {
	           // The wait time is stored as a float, under a key different from the widget id.
	           model.set("fTWait", fValue);
	    }
	   public void set_DONo_Open(String value) {
	           model.set("DO_No_Open", value); //Value to save;
	    }
	   public void set_DONo_Close(String value) {
	           model.set("DO_No_Close", value); //Value to save;
	    }
	   public void set_DOLB_Grn(String value) {
	           model.set("LB_Green", value); //Value to save;
	    }
	   public void set_DOLB_Yell(String value) {
	           model.set("LB_Yellow", value); //Value to save;
	    }
	   public void set_DO_Sys(String value) {
	           model.set("DO_System", value); //Value to save;
	    }
	   public boolean get_LB_Enabled() {
           return model.get("LB_Enabled", false); // Enabelt?
    }

	   public void set_LB_Enabled(boolean value) {
           model.set("LB_Enabled", value); //Setzt auf enabelt oder nicht
	   }
    
	   // Getter (access from other files)
	   private float get_fTWait() {
	          // The default .50 is a double literal, so the double overload of get is used and its
	          // result is cast to float.
	          return (float) (model.get("fTWait", .50));//Default Float as double
	   }
        public String get_DONo_Open() {
           // The defaults are open 0, close 1, green 2 and yellow 3. The open and close values
           // match what setTool forces in Tool mode.
           return model.get("DO_No_Open", "0"); //Default String
        }
        public String get_DONo_Close() {
            return model.get("DO_No_Close", "1"); //Default String
         }
        public String get_DO_Sys() {
            return model.get("DO_System", tool); //Default String
         }
        public String get_DOLB_Grn() {
            return model.get("LB_Green", "2"); //Default String
         }
        public String get_DOLB_Yell() {
            return model.get("LB_Yellow", "3"); //Default String
         }
        /**
         * This builds the IO default name, such as "tool_out[1]" or "digital_out[1]". The program
         * node matches it against DigitalIO.getDefaultName.
         */
        public String get_DO_Close() {
          if (get_DO_Sys().equals(tool)) {
        	  return ("tool_out["+get_DONo_Close()+ "]");
          }
          else {
        	  return ("digital_out["+get_DONo_Close()+ "]");
        	 
           }
        }
        public String get_DO_Open() {
            if (get_DO_Sys().equals(tool)) {
          	  return ("tool_out["+get_DONo_Open()+ "]");
            }
            else {
          	  return ("digital_out["+get_DONo_Open()+ "]");
          	 
             }
          }
        
        
        // Sends a popup script command to the local controller
        private void Create_Popup(String message) {
        	message ="popup(\"" + message + "\")";
        	
    		// The script line goes to port 30001 on the local controller with a 2000 ms connect
    		// timeout, and try-with-resources closes the socket. On failure the trace is printed,
    		// no popup appears and the caller carries on.
    		try (Socket socket = new Socket()) {
    			socket.connect(new InetSocketAddress("127.0.0.1", 30001), 2000);
    			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
    			out.println(message);
    			out.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}

    	}
   
}
