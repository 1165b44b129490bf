/*
 * Shows a vertical list of repair records that the host hands in through setData, and opens
 * RepairDetailActivity for a tapped row. The adapter is built along with the fragment, so data can
 * arrive before or after the view exists. initView connects that adapter to the RecyclerView each
 * time onCreateView runs. It adds the click handler and, on the first pass only, the empty-state
 * layout.
 */
package com.briviza.cclivetreasure.fragment.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.community.RepairDetailActivity;
import com.briviza.cclivetreasure.adapter.community.RepairListAdater;
import com.briviza.cclivetreasure.bean.community.RepairListBean;

import java.util.ArrayList;

public class RepairListFragment extends Fragment {
    RecyclerView recyclerView;

    private String status = "1";
    private int page = 1;
    private final String TAG=getClass().getSimpleName();
    private boolean IS_FIRST_ADDED=true;

    /**
     * Created once per fragment instance rather than per view, so its rows and empty view stay
     * with the fragment when onCreateView runs again.
     */
    private RepairListAdater adater=new RepairListAdater(new ArrayList<RepairListBean>());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_repair, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_repair_list);
        initView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    private void initView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adater);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), RepairDetailActivity.class);
                // The listener receives the adapter as a plain BaseQuickAdapter, so the row is
                // cast back to RepairListBean; its getRepairs_id value travels as the repair_id
                // extra.
                intent.putExtra("repair_id", ((RepairListBean)adapter.getData().get(position)).getRepairs_id());
                startActivity(intent);
            }
        });

        // Binding and the empty view happen just once: the flag turns false here, and getRV is no
        // longer null after bindToRecyclerView, so a later onCreateView skips this block.
        if (adater.getRV()==null&&IS_FIRST_ADDED){
            IS_FIRST_ADDED=false;
            adater.bindToRecyclerView(recyclerView);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_repair, null);
            // Shown in place of rows while the adapter's list is empty, for example after setData
            // with an empty list.
            adater.setEmptyView(view);
        }
    }

    public void setData(ArrayList<RepairListBean> data){
        // Replaces the shown rows with data rather than appending to them.
        adater.setNewData(data);
    }

}
