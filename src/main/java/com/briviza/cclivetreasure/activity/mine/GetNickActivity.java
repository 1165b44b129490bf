/*
 * Lets the user edit their nickname on a screen of its own. On start it reads the stored nickname
 * from the preferences file named User and puts it in the text field. A text watcher keeps the
 * field at six characters or fewer. The finish button saves any non-empty text back to that file,
 * returns an OK result and closes the screen. The back icon closes the screen without saving.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;

import org.syvavan.aframe.utils.PreferenceHelper;
import org.syvavan.aframe.utils.StringUtils;

public class GetNickActivity extends Activity {
    private RelativeLayout right_rl;
    private TextView common_title;
    private EditText nick_et;
    private ImageView delete_iv;
    private String userNick;
    private TextView rightButton2;
    private ImageView reback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar must be turned off before setContentView, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_nick_layout);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        reback = (ImageView) findViewById(R.id.rl_back);
        nick_et =(EditText) findViewById(R.id.nick_et);
        rightButton2 = (TextView) findViewById(R.id.rightButton2);
        common_title= (TextView) findViewById(R.id.common_title);
        right_rl = (RelativeLayout) findViewById(R.id.right_rl);
        common_title.setText("修改昵称");
        rightButton2.setText("完成");
        rightButton2.setTextColor(0xff666666);
        right_rl.setVisibility(View.VISIBLE);

        rightButton2.setVisibility(View.VISIBLE);

        // Adding the watcher before the stored nickname is loaded means the loaded text is checked
        // against the six-character limit too.
        nick_et.addTextChangedListener(mTextWatcher);

        // The default is an empty string, so a missing key falls through the check below and
        // leaves the field blank.
        userNick = PreferenceHelper.readString(GetNickActivity.this,"User","userNick","");
        if (!userNick.equals("")){
            nick_et.setText(userNick+"");
            }
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field only changes the screen; nothing stored changes until the
                // finish button is pressed.
                nick_et.setText("");
            }
        });
        rightButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = nick_et.getText().toString();
                // Blank input shows a short toast (duration 0) and keeps the screen open, so an
                // empty nickname is never saved.
                if (!StringUtils.isEmpty(nickName)){
                        // Saves through this class's own write method, which commits at once,
                        // before the result is set and the screen closes.
                        write(GetNickActivity.this,"User","userNick",nickName+"");
                        Intent intent = new Intent();
                        intent.putExtra("type",1);
                        // -1 is Activity.RESULT_OK; the caller gets an intent whose extra type is
                        // 1.
                        setResult(-1,intent);
                        finish();
                    }else {
                    Toast.makeText(GetNickActivity.this,"请填写昵称",0).show();

                }
            }
        });
        reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Reads a string from the private preferences file fileName, or returns defaultValue when the
     * key is absent.
     */
    public static String readString(Context context, String fileName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String result = sp.getString(key, defaultValue);
        return result;
    }
    /**
     * Puts one string under key in the private preferences file fileName. commit() writes it at
     * once, so it is stored before finish() runs.
     */
    public void write(Context context,String fileName,String key ,String value){
        SharedPreferences sp = context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }



    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;//改变后的文本

        private int editStart;//光标开始位置


        private int editEnd;//光标结束位置
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the text after the change, so afterTextChanged can test its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the caret after the edit has been applied; with no selection, start and end
            // are equal.
            editStart = nick_et.getSelectionStart();
            editEnd = nick_et.getSelectionEnd();
            // 超过6个字时删除光标前刚输入的字符
            if (temp.length() > 6) {
                // At caret 0 there is nothing before it to delete, and editStart - 1 would be
                // negative.
                if (editStart > 0 ){
                    // Removes the character just before the caret. For example, "abcdef" with the
                    // caret at 6 becomes "abcdefg" with the caret at 7 after typing g; then
                    // delete(6, 7) leaves "abcdef".
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // setText calls this watcher again with the shortened text, which is then
                    // checked against the limit a second time.
                    nick_et.setText(s);
                    nick_et.setSelection(tempSelection);
                }
            }
        }
    };

}
