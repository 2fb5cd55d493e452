/*
 * A program node that places a call to GrpOpen() in the robot program, relying on the installation
 * node's script to define that function. Its screen also has open and close buttons that switch
 * the gripper outputs directly through the URCap IO API. To find those outputs, it asks the
 * installation node for their default names, such as "tool_out[0]", and searches the robot's
 * digital IOs for a match. Texts come from the same LanguagePack singleton the installation node
 * uses.
 */
package SCHUNK.CoAct_EGP.impl;

import PrileLin.LanguagePack;
import PrileLin.TextResource;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.ui.annotation.Img;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.component.ImgComponent;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.LabelComponent;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class GrpOpenProgramNodeContribution implements ProgramNodeContribution {

	private TextResource getTextResource(){
		
		return LanguagePack.getInstance().getTextResource();
	}
	
	private final DataModel model;
    private final URCapAPI api;
    
    /**
     * These ids tie the buttons, labels and logo to elements of the node's HTML.
     */
    private static final String btnClose_KEY = "buttonClose_KEY";
    private static final String btnOpen_KEY = "buttonOpen_KEY";
    private static final String LogoImg ="LogoImg";
    
    
    // Translation Keys
    private static final String lbl_Open_Close = "lbl_Open_Close";
    private static final String lbl_DM = "lbl_DM";
    
    
    // UI Elemnts
    @Label(id = lbl_Open_Close)
    private LabelComponent lbl_OpenClose;
    
    @Label(id = lbl_DM)
    private LabelComponent lbl_DirectMovement;
    
    @Input(id = btnClose_KEY)
    private InputButton btnClose;
    
    @Input(id = btnOpen_KEY)
    private InputButton btnOpen;
    
    @Img (id = LogoImg) public ImgComponent ImgLogo;
         
    public GrpOpenProgramNodeContribution(URCapAPI api, DataModel model) {
        this.api = api;
        this.model = model;

    }
    
    // Listener MoveInput/ ButtonEvent
    // onClosePress
    @Input(id = btnClose_KEY)
    private void onClosePress(InputEvent event) {
    	// Both outputs go off first, then a 15 ms pause, then only close goes on. Open and close
    	// are never high together, as in the generated script. Nothing switches while either
    	// output is missing from the robot's IOs.
    	if (event.getEventType() == InputEvent.EventType.ON_PRESSED && get_DOOpen() != null && get_DOClose() != null) {
    		get_DOOpen().setValue(false); //Alle Ausgänge auf False
    		get_DOClose().setValue(false); 
    		// SLeep 15ms
    		
    			
    		try {Thread.sleep(15);} 
    		catch (InterruptedException e) {
    			e.printStackTrace();
    		}	
    		// Each get_DOOpen and get_DOClose call looks the output up again by scanning all IOs.
    		get_DOOpen().setValue(false);
    		get_DOClose().setValue(true);
    	}
    	
    }
    
    // onPress Open
    @Input(id = btnOpen_KEY)
    private void onOpenPress(InputEvent event) {
    	
    	// This mirrors onClosePress: both outputs go off, 15 ms pass, close stays off and open
    	// goes on. Thread.sleep blocks the calling thread for the pause.
    	if (event.getEventType() == InputEvent.EventType.ON_PRESSED && get_DOOpen() != null && get_DOClose() != null) {
    		get_DOOpen().setValue(false); //Alle Ausgänge auf False
    		get_DOClose().setValue(false); 
    		// SLeep 15ms
    		
    		try {Thread.sleep(15);} 
    		catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    		
    		get_DOClose().setValue(false);
    		get_DOOpen().setValue(true);
    		
    	}
    	
    }
    
    
    
    // Methods
    public void openView() {
    	lbl_OpenClose.setText(getTextResource().get_OpenClose());
    	lbl_DirectMovement.setText(getTextResource().get_DirectMovement());
    	btnOpen.setText(getTextResource().get_btn_Open());
    	btnClose.setText(getTextResource().get_btn_Close());
    	
    	try {
		
    		// The logo path is read through the installation node, which must therefore exist.
    		ImgLogo.setImage(ImageIO.read(this.getClass().getResource(getInstallation().getTextResource().get_Path_To_Logo_Image())));
    		
    	}
    	catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    }

    public void closeView() {
    }
    
    public String getTitle() {
    	
    	
        return getTextResource().get_Title_Grp_Open();
        
        
    }
    
    public boolean isDefined() {
    	
    	return true;
    }

    public void generateScript(ScriptWriter writer) {
          	
    	
    	// The node only emits the call; GrpOpen's body comes from the installation node's
    	// generateScript.
    	writer.appendLine("GrpOpen()");
    }
    
    /**
     * This does a linear scan over every digital IO and returns the first one whose default name
     * equals the argument.
     */
    private DigitalIO getDigitalIO(String defaultName) {

    	
    	Collection<DigitalIO> IOcollection = api.getIOs().getIOs(DigitalIO.class);
    	if (IOcollection.size() >0) {
    		Iterator<DigitalIO> IO_itr = IOcollection.iterator();
    		String thisDefaultName;
    		DigitalIO thisIO;
    		
    		while(IO_itr.hasNext()) {
    		
    			thisIO= IO_itr.next();
    			thisDefaultName =thisIO.getDefaultName();
    			System.out.println("Found an IO named " +thisDefaultName);
    			if (thisDefaultName.equals(defaultName)){
    				return thisIO;
    			}
    			
    		}
    		
    	}
		// Null is returned when nothing matches or there are no IOs, and the button handlers then
		// switch nothing.
		return null;
    	
    }
    
   
    public DigitalIO get_DOClose(){
    	
       
    	// The installation builds the name from its stored system and close number, for example
    	// "tool_out[1]" by default.
    	return getDigitalIO(getInstallation().get_DO_Close());
    }
    
    public DigitalIO get_DOOpen(){
           	
    	String DO_Open = getInstallation().get_DO_Open();
    	System.out.println(DO_Open);
    	return getDigitalIO(DO_Open);
    	
    }
    
    /**
     * This fetches the installation contribution and casts it, so its data model is shared state
     * with this node.
     */
    private GrpInstallationNodeContribution getInstallation() {
        return (GrpInstallationNodeContribution)
                api.getInstallationNode(GrpInstallationNodeContribution.class);
                
    }
    
}
