/*
 * Drives a ranking ListView that shows one of five rankings: store sales, store order counts,
 * store employee sales, maker employee sales or store member counts. The constructor fixes
 * displayType, which picks the list that getCount, getView and setDataView read, and each list is
 * supplied through its own setter. The first three rows get gold, silver and copper medal images
 * and the rest get a 1-based rank number. The name and value columns come from whichever list the
 * type selects.
 */
package com.veltavel.microPos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.model.task.EmployeeRankingPage;
import com.veltavel.microPos.model.task.EmployeeSalesPage;
import com.veltavel.microPos.model.task.StoreOrderRankPage;
import com.veltavel.microPos.model.task.StoreRankPage;
import com.veltavel.microPos.model.task.StoreSalesRankPage;

import java.util.List;

public class ReportRankAdapter extends BaseAdapter{
    private Context context;
    private List<StoreRankPage.StoreRank> memberList;//会员排名
    private List<EmployeeRankingPage.EmployeeRanking> storeEmpList;//门店员工业绩排名
    /**
     * This employee sales list is used when displayType is makerEmpType.
     */
    private List<EmployeeSalesPage.EmployeeSales> makerEmpList;
    private List<StoreSalesRankPage.StoreSalesRank> saleList;//销售额排名
    private List<StoreOrderRankPage.StoreOrderRank> orderList;//订单数排名

    /**
     * Set once in the constructor and compared against the type codes 1 to 5. Any other value
     * gives zero rows.
     */
    private int displayType;//判断是显示那一个界面的数据
    /**
     * These are row positions, not list values, and they receive the gold, silver and copper
     * medals.
     */
    private final int rankGold =0;
    private final int rankSilver =1;
    private final int rankCopper =2;
    /**
     * These are the codes for displayType, and the caller passes one of them to the constructor.
     */
    private final int storeEmpType =1;
    private final int makerEmpType =2;
    private final int saleType =3;
    private final int orderType =4;
    private final int memberType =5;

    public ReportRankAdapter(Context context,int _displayType) {
        this.context=context;
        displayType = _displayType;
    }



    @Override
    public int getCount() {
        // Counts only the list that matches displayType. A null or empty list, or a type outside 1
        // to 5, gives 0.
        int size = 0;
        if(displayType == orderType){
            if(orderList !=null && orderList.size()>0){
                size = orderList.size();
            }else {
                size = 0;
            }
        }else if(displayType == saleType){
            if(saleList !=null && saleList.size()>0){
                size = saleList.size();
            }else {
                size = 0;
            }
        }else if(displayType == storeEmpType){
            if(storeEmpList !=null && storeEmpList.size()>0){
                size = storeEmpList.size();
            }else {
                size = 0;
            }
        }else if(displayType == makerEmpType){
            if(makerEmpList !=null && makerEmpList.size()>0){
                size = makerEmpList.size();
            }else {
                size = 0;
            }
        }else if(displayType == memberType){
            if(memberList !=null && memberList.size()>0){
                size = memberList.size();
            }else {
                size = 0;
            }
        }

        return size;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, so the data has to be read from the list for the current
        // type.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the stored list reference exactly as the matching setter left it, which may be null.
     */
    public  List<EmployeeSalesPage.EmployeeSales> getMakerEmpData(){
        return makerEmpList;
    }

    /**
     * Returns the stored list reference exactly as setStoreEmpData left it, which may be null.
     */
    public  List<EmployeeRankingPage.EmployeeRanking> getStoreEmpData(){
        return storeEmpList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's default visibility.
        convertView = LayoutInflater.from(context).inflate(R.layout.report_orderstatis_adapter, null);
        ImageView imageView= (ImageView)convertView.findViewById(R.id.rankName_iamge_up);
        TextView ranking_num= (TextView)convertView.findViewById(R.id.ranking_num);
        TextView ranking_Name= (TextView)convertView.findViewById(R.id.ranking_Name);
        TextView ranking_recharge= (TextView)convertView.findViewById(R.id.ranking_order_count);

        // Positions 0, 1 and 2 get a medal background and keep the layout's default ranking_num,
        // while setDataView fills only the name and value.
        if (position ==rankGold) {
            imageView.setBackgroundResource(R.mipmap.task_ranking_gold);
            setDataView(ranking_Name,ranking_recharge,position);
        } else if (position == rankSilver) {
            imageView.setBackgroundResource(R.mipmap.task_ranking_silver);
            setDataView(ranking_Name,ranking_recharge,position);
        } else if (position ==rankCopper) {
            imageView.setBackgroundResource(R.mipmap.task_ranking_copper);
            setDataView(ranking_Name,ranking_recharge,position);
        } else {
            // Rows from position 3 onward hide the medal and show the rank number, so position 3
            // shows 4.
            if(displayType == saleType){
                StoreSalesRankPage.StoreSalesRank data = saleList.get(position);
                // A null entry leaves the freshly inflated row with its layout defaults.
                if (null != data) {
                    imageView.setVisibility(View.GONE);
                    ranking_num.setVisibility(View.VISIBLE);
                    ranking_num.setText(position+1+"");
                    ranking_Name.setText(data.shortName);
                    // Sales amounts pass through formatMoneyStr, while order and customer counts
                    // below are shown as plain numbers.
                    ranking_recharge.setText(DeviceIntentUtils.formatMoneyStr(data.salesAmount) + "");
                }
            }else if(displayType == orderType){
                StoreOrderRankPage.StoreOrderRank data = orderList.get(position);
                if (null != data) {
                    imageView.setVisibility(View.GONE);
                    ranking_num.setVisibility(View.VISIBLE);
                    ranking_num.setText(position+1+"");
                    ranking_Name.setText(data.shortName);
                    // Appending "" turns orderNums into a String, because passing an int to
                    // setText would be taken as a string resource id.
                    ranking_recharge.setText(data.orderNums + "");
                }
            }else if(displayType == storeEmpType){
                EmployeeRankingPage.EmployeeRanking data = storeEmpList.get(position);
                if (null != data) {
                    imageView.setVisibility(View.GONE);
                    ranking_num.setVisibility(View.VISIBLE);
                    ranking_num.setText(position+1+"");
                    ranking_Name.setText(data.empName);
                    ranking_recharge.setText(DeviceIntentUtils.formatMoneyStr(data.salesAmount));
                }

            }else if(displayType == makerEmpType){
                EmployeeSalesPage.EmployeeSales data = makerEmpList.get(position);
                if (null != data) {
                    imageView.setVisibility(View.GONE);
                    ranking_num.setVisibility(View.VISIBLE);
                    ranking_num.setText(position+1+"");
                    ranking_Name.setText(data.empName);
                    ranking_recharge.setText(DeviceIntentUtils.formatMoneyStr(data.salesAmount));
                }

            }else if(displayType == memberType){
                // Member rows show the store's shortName together with its customerNums count.
                StoreRankPage.StoreRank data = memberList.get(position);
                if (null != data) {
                    imageView.setVisibility(View.GONE);
                    ranking_num.setVisibility(View.VISIBLE);
                    ranking_num.setText(position+1+"");
                    ranking_Name.setText(data.shortName);
                    ranking_recharge.setText(data.customerNums + "");
                }
            }
        }
        return convertView;
    }

    /**
     * Uses the same per-type dispatch as getView, but for the three medal rows. An unmatched
     * displayType leaves both views as inflated, and the list for the current type must hold an
     * entry at this position or get throws.
     */
    public void setDataView(TextView ranking_Name,TextView ranking_recharge,int position){
        if(displayType == saleType){
            StoreSalesRankPage.StoreSalesRank data = saleList.get(position);
            if (null != data) {
                ranking_Name.setText(data.shortName);
                ranking_recharge.setText(DeviceIntentUtils.formatMoneyStr(data.salesAmount) + "");
            }
        }else if(displayType == orderType){
            StoreOrderRankPage.StoreOrderRank data = orderList.get(position);
            if (null != data) {
                ranking_Name.setText(data.shortName);
                ranking_recharge.setText(data.orderNums + "");
            }
        }else if(displayType == storeEmpType){
            EmployeeRankingPage.EmployeeRanking data = storeEmpList.get(position);
            if (null != data) {
                ranking_Name.setText(data.empName);
                ranking_recharge.setText(DeviceIntentUtils.formatMoneyStr(data.salesAmount));
            }

        }else if(displayType == makerEmpType){
            EmployeeSalesPage.EmployeeSales data = makerEmpList.get(position);
            if (null != data) {
                ranking_Name.setText(data.empName);
                ranking_recharge.setText(DeviceIntentUtils.formatMoneyStr(data.salesAmount));
            }
        }else if(displayType == memberType){
            StoreRankPage.StoreRank data = memberList.get(position);
            if (null != data) {
                ranking_Name.setText(data.shortName);
                ranking_recharge.setText(data.customerNums + "");
            }
        }

    }

    /**
     * Each setter only stores the list reference and does not notify the widget. Only the list
     * that matches displayType is ever drawn.
     */
    public void setSaleData(List<StoreSalesRankPage.StoreSalesRank> saleList) {
        this.saleList= saleList;
    }

    public void setOrderData(List<StoreOrderRankPage.StoreOrderRank> orderList) {
        this.orderList= orderList;
    }

    public void setStoreEmpData(List<EmployeeRankingPage.EmployeeRanking> empList) {
        this.storeEmpList= empList;
    }

    public void setMakerEmpData(List<EmployeeSalesPage.EmployeeSales> empList) {
        this.makerEmpList = empList;
    }

    public void setMemberData(List<StoreRankPage.StoreRank> memberList) {
        this.memberList= memberList;
    }
}
