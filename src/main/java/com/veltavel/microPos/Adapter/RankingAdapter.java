/*
 * Binds employee sales-ranking rows into a recycler list built on BaseRecyclerAdapter. onCreate
 * inflates a row and wraps it in RankingHolder, and onBind fills that row from one
 * EmployeeRanking. Rankings 1 to 3 get a medal image, and other rankings get a plain number, next
 * to the employee name and the formatted sales amount.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.PullRecyClerView.BaseRecyclerAdapter;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model.task.EmployeeRankingPage.EmployeeRanking;

public class RankingAdapter extends BaseRecyclerAdapter<EmployeeRanking>{

	private Context context;
	/**
	 * The three medal rankings compared against the value from getType in onBind.
	 */
	private final int goldRank=1;
	private final int silverRank=2;
	private final int copperRank=3;
	private static final int rankNone =0;
	public RankingAdapter(Context context) {
	 
		this.context =context;
	}
	
	/**
	 * Returns the ranking unchanged: a ranking of 0 maps to rankNone, which is also 0, so the
	 * result always equals the input.
	 */
	public int getType(int rank){
		int type=rank;
		if(type==0){
			type=rankNone;
		}
		return type;
	}
	@Override
	public void onBind(RecyclerView.ViewHolder holder, int viewType, EmployeeRanking entity) {
		if(holder instanceof RankingHolder){
			RankingHolder rankingHolder = (RankingHolder) holder;
			int type=getType(entity.ranking);
			// Every path below sets the visibility of both rankIcon and numView, so a recycled row
			// never keeps the other display mode. For rankings 1 to 3 the icon is shown here and
			// its image is picked next.
			if(type>0){
				rankingHolder.rankIcon.setVisibility(View.VISIBLE);
				rankingHolder.numView.setVisibility(View.GONE);
			}
				if(type==goldRank){
					rankingHolder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_gold);
				}else if(type==silverRank){
					rankingHolder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_silver);
				}else if(type==copperRank){
					rankingHolder.rankIcon.setBackgroundResource(R.mipmap.task_ranking_copper);
				}
				else{
					// Reached for 0, negative rankings and rankings above 3. For example, ranking
					// 5 first shows the icon in the step above and is then switched here to the
					// number view.
					rankingHolder.rankIcon.setVisibility(View.GONE);
					rankingHolder.numView.setVisibility(View.VISIBLE);
					// The number shown is viewType plus one, not the ranking field, so a viewType
					// of 4 shows "5".
					rankingHolder.numView.setText(viewType+1+"");
				}
			rankingHolder.nameView.setText(entity.empName);
			rankingHolder.countView.setText(DeviceIntentUtils.formatMoneyStr(entity.salesAmount)+"");
		}

	}
 
	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.report_orderstatis_adapter, parent,false);
		RankingHolder rankingHolder = new RankingHolder(itemView);
		return rankingHolder;
	}
	class RankingHolder extends HeaderViewHolder{
		ImageView rankIcon;
		TextView nameView;
		TextView countView;
		TextView numView;
	
		public RankingHolder(View itemView) {
			super(itemView);
			rankIcon = (ImageView) itemView.findViewById(R.id.rankName_iamge_up);
			nameView = (TextView) itemView.findViewById(R.id.ranking_Name);
			countView = (TextView) itemView.findViewById(R.id.ranking_order_count);
			numView = (TextView) itemView.findViewById(R.id.ranking_num);
		}
		
	}

}
