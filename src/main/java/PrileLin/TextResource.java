/*
 * Looks up display strings and image paths in a locale-specific ResourceBundle and returns each
 * through its own getter. The bundle is loaded once in the constructor. Every getter goes through
 * getStringByKey, so a key missing from the bundle comes back as the key prefixed with "!" instead
 * of throwing.
 */
package PrileLin;

import java.util.Locale;
import java.util.ResourceBundle;

public class TextResource {

	// Archive name less the extension
	private static final String fileName = "Schunk/Gripper/Language/text";
	/**
	 * Set only by the constructor; every getter reads from it.
	 */
	private ResourceBundle resource;
	
	public TextResource(Locale locale) {
		// The language pack's root locale is replaced by Locale.ROOT, so getBundle loads the base
		// text file instead of searching for a language-specific variant.
		if(locale.equals(LanguagePack.rootLanguageLocale)){
			locale = Locale.ROOT;
		}
		// getBundle throws MissingResourceException when no bundle with this base name exists, so
		// a wrong path fails here at construction rather than later in a getter.
		resource = ResourceBundle.getBundle(fileName, locale);
	}
	//****************************************************************************
	//* Edit your desired text keys and strings below
	//****************************************************************************
	
	// Main Program Tag
	public String get_TWait() {
		return getStringByKey("T_Wait");
	}	
	//Installation Tag

	public String get_DO_Close(){
		return getStringByKey("DO_Close"); 
	}

	public String get_DO_Open(){
		return getStringByKey("DO_Open"); 
	}
	public String get_Lightband(){
		return getStringByKey("Lightband"); 
	}
	public String get_DO_Green(){
		return getStringByKey("DO_Green"); 
	}
	public String get_DO_Yellow(){
		return getStringByKey("DO_Yellow"); 
	}

	public String get_LB_Enable(){
		return getStringByKey("LB_Enable"); 
	}
	public String get_LB_Disable(){
		return getStringByKey("LB_Disable"); 
	}


	// Grp_OpenClose Tag
	
	public String get_OpenClose(){
		return getStringByKey("Open_Close"); 
	}

	public String get_DirectMovement(){
		return getStringByKey("Warning_DirectMovement"); 
	}

	public String get_btn_Open(){
		return getStringByKey("btn_Open"); 
	}
	public String get_btn_Close(){
		return getStringByKey("btn_Close"); 
	}

	public String get_Title_Grp_Close() {
		return getStringByKey("Title_Grp_Close");
	}

	public String get_Title_Grp_Open() {
		return getStringByKey("Title_Grp_Open");
	}
		
	// Generic Elements
	public String getTitle() {
		return getStringByKey("Title");
	}
	
	// Error Codes
	public String get_Error_IO_Config() {
		return getStringByKey("Error_IO_Config");
	}
	
	
	// Lightband
	public String get_Title_Lightband() {
		return getStringByKey("Title_Lightband");
	}
	
	public String get_short_Title_Lightband() {
		return getStringByKey("Title_Lightband_short");
	}

	public String get_DDM_Grn() {
		return getStringByKey("DDM_Green");
	}
	
	public String get_DDM_Yellow() {
		return getStringByKey("DDM_Yellow");
	}	

	public String get_DDM_Red() {
		return getStringByKey("DDM_Red");
	}

	public String get_LB_Description() {
		return getStringByKey("LB_Description");
	}
	
	public String get_Path_To_Gripper_Image() {
		return getStringByKey("Path_To_Gripper_Image");
	}

	/**
	 * The value is used as a classpath resource path when the logo is loaded, so the bundle entry
	 * must name a resource reachable from the class that loads it.
	 */
	public String get_Path_To_Logo_Image() {
		return getStringByKey("Path_To_Logo_Image");
	}

	//****************************************************************************
	
	// Return an error string if the key is wrong
	private String getStringByKey(String key) {
		try {
			// Any failure, such as a key absent from the bundle, yields "!" plus the key; a
			// missing "Title" comes back as "!Title", which makes gaps in the text files visible
			// on screen.
			return resource.getString(key);
		} catch (Exception e) {
			return "!" + key;
		}
	}
}
