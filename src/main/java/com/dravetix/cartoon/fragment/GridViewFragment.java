/*
 * Builds one tab of a picker as a three-column grid whose cells come from per-tab tables indexed
 * by the tab position given to newInstance. Depending on the tab's flags, the adapter shows image
 * cells named as a prefix plus a zero-padded number, with an optional delete cell first, or color
 * swatches between a reset cell and a picker cell. The selected cell is read from
 * MainActivity.TABSelectedPisition when the fragment and its view are created, and each tap
 * updates it. A tap on any cell except the picker cell is broadcast with the tab, cell position
 * and cell name. Drawables and colors are looked up by name at run time through getIdentifier.
 */
package com.dravetix.cartoon.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravetix.cartoon.MainActivity;
import com.dravetix.cartoon.R;
import com.dravetix.cartoon.util.MyData;

public class GridViewFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    /**
     * Fills both the frame and the grid, so the 1dp margins and spacings between cells show this
     * grey as borders.
     */
    protected int backgroundColor= 0xffe5e5e5;
    /**
     * Tab index taken from the arguments in onCreate; it indexes every per-tab table in the
     * adapter and MainActivity's per-tab arrays.
     */
    public int curTapPosition;
    /**
     * Cell drawn with the selected frame or icon; tap handling and the adapter's getView share it.
     */
    public int curGridViewSelectedPosition;
    /**
     * Name of the last cell of a color tab; onItemClick compares against it to open the color path
     * instead of broadcasting.
     */
    private static final String CALL_DEFINE_COLOR_PICK = "CALL_DEFINE_COLOR_PICK";
    /**
     * Name of the first cell of a color tab, also used as its drawable name.
     */
    private static final String  RESET_COLOR= "color0";

    /**
     * The tab index travels in the arguments Bundle, so onCreate can still read it after the
     * fragment is recreated.
     */
    public static GridViewFragment newInstance(int position) {
        GridViewFragment f = new GridViewFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    //按标签页配置颜色数量、调色板选择、图片选择、左上角删除
    class GridViewAdapterF extends BaseAdapter {

        /**
         * initVarStates replaces this for image tabs and color tabs; only a tab with neither flag
         * set keeps 100 text cells.
         */
        int count=100;
        /**
         * Each table below has one entry per tab, 15 in all, lined up by tab index; -1 marks a tab
         * the table does not apply to.
         */
        private int[] mColorNum=            {-1,            24,         -1,         19,         -1,         -1,         45,         -1,        -1,          -1,     -1,     -1,              -1,           -1,         -1};
        /**
         * A non-empty name here makes cell 0 of that tab a delete cell with this drawable, as on
         * tabs 0 and 10 to 13.
         */
        private String[] mDeleteName=       {"hair0",       "",         "",           "",           "",           "",           "",             "", "",            "", "cloth0",       "cloth0",           "cloth0",        "cloth0","",};
        private String[][] mFlagChar=       {{"0",},          {""},          {"0",},             {""},             {"0"},         {"0",},              {""},                {"0"},           {"0"},         {"0"},          {"0"},            {"0"},             {"0"},        {"0"},        {"0"}};
        /**
         * Number of numbered images in each prefix group of a tab; every tab shown has one group.
         */
        private int[][] mNameCount=          {{45,},          {-1},          {45,},             {-1},             {28},         {63,},              {-1},                {61,},           {77,},         {45},        {34},             {18},             {51},        {15},         {50}};
        private String[] mPreColorName=     {"",            "hair_color_","",            "skin_color_","",        "",         "eye_color_",             "",        "",          "",          "",     "",     "",           "",         ""};
        /**
         * Drawable name prefix for each group, followed by the padded index.
         */
        private String[][] mPreName=        {{"hair1"},           {""},          {"face1"},             {""},          {"body2"},         {"eye2" },             {""},                {"eyebrow1"},           {"mouth1"},         {"nose1"},        {"feature1"},     {"glasses1"},      {"clothes2"},         {"hat1"},        {"background1"}};
        private Boolean[] mTabHaveColorBtn= {false,          true,          false,             true,          false,         false,         true,                false,           false,         false,        false,             false,        false,         false,         false};
        private Boolean[] mTabHaveImageBtn={true,           false,        true,             false,         true,         true,        false,               true,            true,            true,         true,             true,      true,                true,          true};
        /**
         * Digit width used to zero-pad the image index after the prefix.
         */
        private int[][] mWidthNum =        {{4},          {-1},          {4},             {-1},         {4},         {4},        {-1},                {4},            {4},         {4},        {4},             {4},        {4},         {4},         {4}};
        private Boolean haveColorBtn() {
            return mTabHaveColorBtn[curTapPosition];
        }
        private Boolean haveImageBtn() {
            return mTabHaveImageBtn[curTapPosition];
        }
        private Boolean haveDeleteBtn() {
            // A null or empty entry means the tab has no delete cell.
            if( mDeleteName[curTapPosition]==null || mDeleteName[curTapPosition] =="") return false;
            return true;
        }

        private String[] mName;
        private Context context;
        /**
         * Fills count and mName from the tables for curTapPosition; it runs once from the
         * constructor, so the adapter belongs to a single tab.
         */
        private void initVarStates(){
            if(haveImageBtn()){
                count=0;
                for(int i=0;i<mNameCount[curTapPosition].length;i++) count+=mNameCount[curTapPosition][i];
                int preCount=0;
                // A delete cell adds one slot in front of the numbered images.
                count+=(haveDeleteBtn()==true) ? 1 : 0;
                mName=new String[count];
                for(int i=0;i<mNameCount[curTapPosition].length;i++){
                    // The images start at 1 when a delete cell occupies index 0, otherwise at 0.
                    int start=preCount+((haveDeleteBtn()==true) ? 1 : 0);
                    for( int j=0;j<count-start;j++){
                        // E.g. tab 0: count is 45 + 1 = 46 and start is 1, so j runs 0 to 44 and
                        // gives hair10000 through hair10044 at indexes 1 to 45.
                        mName[start+j]=mPreName[curTapPosition][i]+getPreFormatStringFromInt(j,mWidthNum[curTapPosition][i],mFlagChar[curTapPosition][i]);
                    }
                    preCount+=mNameCount[curTapPosition][i];
                }
                // Set after the loop so the delete name fills index 0.
                if(haveDeleteBtn()) mName[0]=mDeleteName[curTapPosition];
            }else if(haveColorBtn()){
                // One reset cell, mColorNum colors and the picker cell, e.g. tab 1 has 24 colors,
                // count 26, with names hair_color_01 through hair_color_24.
                count=2+mColorNum[curTapPosition];
                mName=new String[count];
                for(int i=1;i<count-1;i++){ mName[i]=mPreColorName[curTapPosition]+getPreFormatStringFromInt(i,2,"0");}
                // Index 0 always resets the color; it matches the RESET_COLOR branch in the click
                // handler, and the last index matches its picker branch.
                mName[0]=RESET_COLOR;
                mName[count-1]=CALL_DEFINE_COLOR_PICK;

            }
        }

        public GridViewAdapterF(Context context) {
            super();
            this.context = context;
            initVarStates();
        }
        /**
         * Positions outside 0 to count - 1 give an empty string, which matches neither marker
         * name.
         */
        public String getNameByPosition(int position){
            if(position<0 || position>=count) return "";
            return mName[position] ;
        }
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            // The item is the position itself; the cell name comes from getNameByPosition.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is built on every call and convertView is not reused, so the background
            // always matches the current selection.
            if (haveImageBtn()) {
                ImageView imageView = new ImageView(context);
                // getIdentifier returns 0 for an unknown name, and setImageResource(0) then leaves
                // the cell empty.
                imageView.setImageResource(getResId(mName[position], "drawable"));
                if(curGridViewSelectedPosition==position){
                    imageView.setBackgroundResource(R.mipmap.selected);
                }else{
                    imageView.setBackgroundResource(R.mipmap.unselected);
                }

                AbsListView.LayoutParams param = new AbsListView.LayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                imageView.setLayoutParams(param);
                return imageView;
            }
            else if (haveColorBtn()) {
                ImageView imageView = new ImageView(context);
                // Three cell kinds: the reset image at 0, swatches in between, and the picker at
                // count - 1.
                if(position==0){
                    imageView.setImageResource(getResId(mName[position], "drawable"));  imageView.setBackgroundResource(R.mipmap.unselected);
                }else if(position<count-1){
                    imageView.setImageResource(getResId("at", "drawable"));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The swatch color is the color resource with the cell's own name, e.g.
                    // hair_color_01, behind the stretched at drawable.
                    imageView.setBackgroundColor(getResources().getColor(getResId(mName[position], "color")));
                }else{
                    imageView.setImageResource(getResId("acolorpick", "drawable"));
                    imageView.setBackgroundColor(Color.BLACK);
                }

                // Selection is shown differently per kind: a frame for the reset cell, an overlay
                // icon for a swatch, a selected background for the picker.
                if(curGridViewSelectedPosition==position){
                    if(position==0){
                        imageView.setBackgroundResource(R.mipmap.selected);
                    }else if(position<count-1){
                        imageView.setImageResource(getResId("acolorselected", "drawable"));
                    }else{
                        imageView.setBackgroundResource(R.mipmap.acolorpickselected);
                    }
                }

                AbsListView.LayoutParams param = new AbsListView.LayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                imageView.setLayoutParams(param);
                return imageView;
            }
            else
            {
                // Fallback for a tab with neither flag: a plain numbered text cell.
                TextView textView = new TextView(context);
                textView.setText("Item " + position);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(24);
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                textView.setLayoutParams(param);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.WHITE);
                return textView;
            }
        }
    }//class GridViewAdapterF

    /**
     * Reads the tab's stored color only when curTapPosition is inside TABSelectedColorValid and
     * that entry is true.
     */
    public void showHoloColorDialogFragment(int position) {
        if(curTapPosition>=0 && curTapPosition<MainActivity.TABSelectedColorValid.length
                && MainActivity.TABSelectedColorValid[curTapPosition]){
            int initColor=MainActivity.TABSelectedColor[curTapPosition];
        }
    }

    /**
     * Uses getActivity(), so it must run while the fragment is attached; receivers get the tab,
     * the cell index and the cell name under the MyData keys.
     */
    public void sendBroadcastSelectedCell(int TabPosition,int CellPosition,String CellName) {
        Intent intent = new Intent(MyData.TAB_IMG_CLICKED_ACTION_NAME);
        intent.putExtra(MyData.TAB_IMG_CLICKED_ACTION_NAME_EXTRA_TAB_POSITION, TabPosition);
        intent.putExtra(MyData.TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_POSITION, CellPosition);
        intent.putExtra(MyData.TAB_IMG_CLICKED_ACTION_NAME_EXTRA_GRID_SELECTED_CELL_NAME, CellName);
        getActivity().sendBroadcast(intent);
    }

    public GridViewAdapterF tmpGridViewAdapterF;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was made through newInstance; the
        // index must also be within MainActivity.TABSelectedPisition.
        curTapPosition=getArguments().getInt(ARG_POSITION);
        curGridViewSelectedPosition = MainActivity.TABSelectedPisition[curTapPosition];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again here so a view rebuilt after a tab switch shows the selection currently
        // stored in MainActivity.
        curGridViewSelectedPosition = MainActivity.TABSelectedPisition[curTapPosition];
        int numColumns = 3;

        FrameLayout.LayoutParams tmpLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout lt = new FrameLayout(getActivity());
        lt.setLayoutParams(tmpLayoutParams);
        lt.setBackgroundColor(backgroundColor);

        int tmpDenseValue=1;
        // Converts 1dp to pixels, e.g. 3 px at a density of 3, used for margins and cell spacing.
        int tmpDense = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tmpDenseValue, getResources().getDisplayMetrics());   // 1dp  内图的边框宽度

        // 添加想要的GridView控件
        GridView gridView = new GridView(getActivity());

        // This params object is already set on the frame, so the frame gets these margins as well
        // as the grid.
        tmpLayoutParams.setMargins(tmpDense, tmpDense, tmpDense, tmpDense);   // 左、上、右、下边框的宽度
        gridView.setLayoutParams(tmpLayoutParams);
        gridView.setBackgroundColor(backgroundColor);
        gridView.setNumColumns(numColumns);
        gridView.setHorizontalSpacing(tmpDense);
        gridView.setVerticalSpacing(tmpDense);

        // The adapter builds its views with the application context, not the Activity.
        tmpGridViewAdapterF= new GridViewAdapterF(getActivity().getApplicationContext());
        // 使用自定义Adapter
        gridView.setAdapter(tmpGridViewAdapterF);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
                // The tap first moves the selection and redraws the grid, so the new cell is
                // framed before any branch runs.
                curGridViewSelectedPosition =position;
                tmpGridViewAdapterF.notifyDataSetChanged();

                // The picker cell goes to the color path and sends no broadcast; the reset cell
                // and every other cell are broadcast the same way.
                if(tmpGridViewAdapterF.getNameByPosition(position)==CALL_DEFINE_COLOR_PICK){
                    showHoloColorDialogFragment(position);
                }else if(tmpGridViewAdapterF.getNameByPosition(position)==RESET_COLOR){
                    sendBroadcastSelectedCell(curTapPosition, position, tmpGridViewAdapterF.getNameByPosition(position));
                }else{
                    sendBroadcastSelectedCell(curTapPosition, position, tmpGridViewAdapterF.getNameByPosition(position));
                }
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lt.addView(gridView);
        return lt;
    }

    /**
     * Looks up a resource id by name and type, e.g. drawable or color, in the app's own package,
     * and returns 0 when no resource has that name.
     */
    public int getResId(String variableName, String resName) {
        return getActivity().getApplicationContext().getResources().getIdentifier(variableName, resName, getActivity().getApplicationContext().getApplicationInfo().packageName);
    }

    /**
     * Left-pads the decimal number with preChar up to dicBit characters, e.g. (7, 2, "0") gives
     * "07", while (123, 2, "0") stays "123" because no padding is needed.
     */
    public String getPreFormatStringFromInt(int srcNum, int dicBit, String preChar) {
        String tmpPre = "" + srcNum;
        int diff = dicBit - tmpPre.length();
        while (diff > 0) {
            tmpPre = preChar + tmpPre;
            --diff;
        }
        return tmpPre;
    }
}
