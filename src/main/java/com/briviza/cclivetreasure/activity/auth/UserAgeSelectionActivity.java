/*
 * Age-bracket step of the profile wizard. It receives a PersonalDataBean in the "bean" extra and
 * sets its age from the tapped image. It then opens career choice for request 99. When that screen
 * returns RESULT_OK, it passes the returned bean back to its own caller and finishes, so the
 * finished profile travels back up the chain of screens.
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

/**
 * 年龄段界面
 */
public class UserAgeSelectionActivity extends BaseActivity {
    /**************************************************************************
     * UI对象
     */
    /**
     * 70后
     */
    @BindView(id = R.id.age_imv1, click = true)
    private ImageView age_imv1;
    /**
     * 80后
     */
    @BindView(id = R.id.age_imv2, click = true)
    private ImageView age_imv2;
    /**
     * 90后
     */
    @BindView(id = R.id.age_imv3, click = true)
    private ImageView age_imv3;

    /**************************************************************************
     * 变量定义
     */
    private PersonalDataBean bean;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.user_age_selection_layout);
    }

    @Override
    protected void initWidget() {
        // The new instance is replaced at once by the extra; if the "bean" extra is absent, bean
        // becomes null.
        bean = new PersonalDataBean();
        bean = (PersonalDataBean) getIntent().getSerializableExtra("bean");
        initdata();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.age_imv1:
                Age(0);
                break;
            case R.id.age_imv2:
                Age(1);
                break;
            case R.id.age_imv3:
                Age(2);
                break;
        }
    }

    /**
     * Maps 0, 1 and 2 to the three age labels; each case sets the label, attaches the bean and
     * opens career choice for request 99, and any other number does nothing.
     */
    private void Age(int number) {
        switch (number) {
            case 0:
                Intent intent = new Intent(aty, UserCareerChoiceActivity.class);
                bean.setAge("70后");
                intent.putExtra("bean", bean);
                startActivityForResult(intent, 99);
                break;
            case 1:
                Intent intent1 = new Intent(aty, UserCareerChoiceActivity.class);
                bean.setAge("80后");
                intent1.putExtra("bean", bean);
                startActivityForResult(intent1, 99);
                break;
            case 2:
                Intent intent2 = new Intent(aty, UserCareerChoiceActivity.class);
                bean.setAge("90后");
                intent2.putExtra("bean", bean);
                startActivityForResult(intent2, 99);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 99 is handled; a cancelled result leaves this screen open so another age
        // can be picked.
        switch (requestCode) {
            case 99:
                if (resultCode == RESULT_OK) {
                    // The returned bean replaces the local one because the later screens may have
                    // filled further fields.
                    bean = (PersonalDataBean) intent.getSerializableExtra("bean");
                    Intent intent1 = new Intent();
                    intent1.putExtra("bean", bean);
                    setResult(RESULT_OK, intent1);
                    finish();
                }
                break;
        }

    }

    private void initdata() {

    }
}
