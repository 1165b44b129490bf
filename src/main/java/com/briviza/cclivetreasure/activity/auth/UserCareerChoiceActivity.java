/*
 * Shows five image buttons for choosing an occupation and writes the chosen label into the
 * PersonalDataBean received from the caller, then hands that bean back as the activity result.
 * initWidget reads the bean from the launching intent under the "bean" key. A click maps each
 * image to an index from 0 to 4, and Position sets the matching label, returns RESULT_OK with the
 * bean and closes the screen. onActivityResult also forwards a bean returned for request code 99
 * straight back to the caller.
 */
package com.briviza.cclivetreasure.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.PersonalDataBean;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

public class UserCareerChoiceActivity extends BaseActivity{

    @BindView(id = R.id.age_imv1, click = true)
    private ImageView age_imv1;

    @BindView(id = R.id.age_imv2, click = true)
    private ImageView age_imv2;

    @BindView(id = R.id.age_imv3, click = true)
    private ImageView age_imv3;

    @BindView(id = R.id.age_imv4, click = true)
    private ImageView age_imv4;

    @BindView(id = R.id.age_imv5, click = true)
    private ImageView age_imv5;

    private PersonalDataBean bean;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        this.setContentView(R.layout.user_career_choice_layout);
    }

    @Override
    protected void initWidget() {
        bean=new PersonalDataBean();

        // The caller must pass a PersonalDataBean under "bean"; the value read here replaces the
        // new instance from the line above, so Position relies on that extra being present.
        bean = (PersonalDataBean) getIntent().getSerializableExtra("bean");


        initdata();
    }

    private void initdata() {

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each image id maps to a fixed index, e.g. tapping age_imv3 calls Position(2); ids not
        // listed here cause no action.
        switch (v.getId()){
            case R.id.age_imv1:
                Position(0);
                break;
            case R.id.age_imv2:
                Position(1);
                break;
            case R.id.age_imv3:
                Position(2);
                break;
            case R.id.age_imv4:
                Position(3);
                break;
            case R.id.age_imv5:
                Position(4);
                break;
        }
    }
    /**
     * Each index sets a different position label on the shared bean, puts the bean back under the
     * same "bean" key the caller reads, marks RESULT_OK and finishes; an index outside 0 to 4 does
     * nothing and the screen stays open.
     */
    private void Position(int index){
        switch(index) {
            case 0://上班族
                Intent bundle0 = new Intent();
                bean.setPosition("上班族");
                bundle0.putExtra("bean", bean);
                setResult(RESULT_OK, bundle0);
                finish();
                break;
            case 1://创业者
                Intent bundle1 = new Intent();
                bean.setPosition("创业者");
                bundle1.putExtra("bean", bean);
                setResult(RESULT_OK, bundle1);
                finish();
                break;
            case 2://公务员
                Intent bundle2 = new Intent();
                bean.setPosition("公务员");
                bundle2.putExtra("bean", bean);
                setResult(RESULT_OK, bundle2);
                finish();
                break;
            case 3://学生
                Intent bundle3 = new Intent();
                bean.setPosition("学生");
                bundle3.putExtra("bean", bean);
                setResult(RESULT_OK, bundle3);
                finish();
                break;
            case 4://自由职业
                Intent bundle4 = new Intent();
                bean.setPosition("自由职业");
                bundle4.putExtra("bean", bean);
                setResult(RESULT_OK, bundle4);
                finish();
                break;

        }
    }

    /**
     * 接受子界面所返回的数据，并原样返回给上一个界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:

                // A cancelled or failed child result leaves this screen open and the current bean
                // untouched.
                if (resultCode == RESULT_OK) {
                    bean = (PersonalDataBean) data.getSerializableExtra("bean");
                    Intent bundle = new Intent();
                    bundle.putExtra("bean", bean);
                    setResult(RESULT_OK, bundle);
                    finish();
                }
                break;
        }
    }
}
