/*
 * Title-less dialog that shows an activity image from the MarketActEntity passed in its arguments
 * under "entity". Tapping the image opens ActWebActivity on a coupon page that carries the stored
 * user id and the entity's act_local as act_id, and the close icon dismisses the dialog.
 */
package com.briviza.cclivetreasure.fragment.market;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.market.ActWebActivity;
import com.briviza.cclivetreasure.bean.market.MarketActEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import org.syvavan.aframe.utils.PreferenceHelper;

public class MarketActDialog  extends DialogFragment implements View.OnClickListener{
    private ImageView ivPic;
    private MarketActEntity actEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog window is created, for it to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.dialog_notitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_coupon_tip,container,false);
        ivPic = (ImageView) view.findViewById(R.id.iv_act_pic);
        ivPic.setOnClickListener(this);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        // Arguments must hold a MarketActEntity under "entity"; onClick reads the same instance
        // again.
        actEntity = (MarketActEntity) getArguments().getSerializable("entity");
        GlideUtils.loadImage(getActivity(), actEntity.getAct_img(), ivPic);
        return view;
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.iv_act_pic:
               // When no user id has been stored, the default empty string is used and user_id is
               // left empty in the page query.
               String userId = PreferenceHelper.readString(getActivity(),"User","userId","");
               Intent intent = new Intent(getActivity(),ActWebActivity.class);
               intent.putExtra("url","http://h5.market.example/Shop/shop/coupon?user_id="+userId
                       +"&act_id="+actEntity.getAct_local());
               getActivity().startActivity(intent);
               break;
           case R.id.iv_close:
               dismiss();
               break;
           default:break;
       }
    }
}
