package cn.qqtheme.framework;

public final class R
{
	 
	 /**
     * Style resource ID constants.
     */
    public static final class style
    {
    	
    	public static final int Animation_Popup;
    	
    	static
        {
        	Animation_Popup=0x7f090095;
        }
    	
    	
    }
	 
	
	 /**
     * Drawable resource ID constants.
     */
    public static final class drawable
    {
    
    	public static final int color_picker_cursor_bottom;
    	public static final int color_picker_cursor_top;
    	public static final int file_picker_file;
    	public static final int file_picker_folder;
    	public static final int file_picker_home;
    	public static final int file_picker_updir;
    
    	static
        {
    		color_picker_cursor_bottom=0x7f0200a3;
    		color_picker_cursor_top=0x7f0200a4;
    		file_picker_file=0x7f0200ab;
    		file_picker_folder=0x7f0200ac;
    		file_picker_home=0x7f0200ad;
    		file_picker_updir=0x7f0200ae;
        }
    	
    	
    	
    }
    
}
