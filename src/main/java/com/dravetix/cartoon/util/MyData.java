/*
 * Shared constants: action names and extra keys for tab image clicks and for the color picker,
 * operation values for the picker, a properties file name, and integer markers for picker callers
 * and for no color. Each action, key and operation string holds exactly its own field name as its
 * value.
 */
package com.dravetix.cartoon.util;

public class MyData {
	public static final String BLANK = "";
	public static final String TAB_IMG_CLICKED_ACTION_NAME = "TAB_IMG_CLICKED_ACTION_NAME";
	public static final String TAB_IMG_CLICKED_ACTION_NAME_EXTRA_TAB_POSITION = "TAB_IMG_CLICKED_ACTION_NAME_EXTRA_TAB_POSITION";
	public static final String TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_POSITION = "TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_POSITION";
	public static final String TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_SELECTED_CELL_NAME = "TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_SELECTED_CELL_NAME";
	public static final String HOLO_PICKER_ACTION_NAME = "HOLO_PICKER_ACTION_NAME";
	public static final String HOLO_PICKER_EXTRA_TAB_POSITION = "HOLO_PICKER_EXTRA_TAB_POSITION";
	public static final String HOLO_PICKER_EXTRA_GRID_POSITION = "HOLO_PICKER_EXTRA_GRID_POSITION";
	public static final String HOLO_PICKER_EXTRA_OP = "HOLO_PICKER_EXTRA_OP";
	public static final String HOLO_PICKER_EXTRA_COLOR_VALUE = "HOLO_PICKER_EXTRA_COLOR_VALUE";
	public static final String HOLO_PICKER_OP_RESTORE_COLOR = "HOLO_PICKER_OP_RESTORE_COLOR";
	public static final String HOLO_PICKER_OP_SELECTED_COLOR = "HOLO_PICKER_OP_SELECTED_COLOR";
	public static final String HOLO_PICKER_OP_REAL_UPDATE_COLOR = "HOLO_PICKER_OP_REAL_UPDATE_COLOR";

	public static final String MYPROPERTIESCONFIG= "MyPropertiesConfig_c.xml";
	public static final String MYFACENAME="game2015face";
	
	public static final int NO_TAB_CALL_HOLO_COLOR_PICKER = -1;// 表明点击的不是tab中的item
																// 而是头像控件的item
	public static final int CUR_TAB_POSITION_CALL_HOLO_COLOR_PICKER = 0;
	/**
	 * Its value 0 matches the default of an unset int field, such as mIntColor in MyImageInfo.
	 */
	public final static int NO_DEFINE_COLOR=0;
}
