/*
 * Switches a team screen between three child fragments (profit, achievement and own team) placed
 * in R.id.center_layout, and drives the two header icons. initViews wires the views, shows the tab
 * titles that the TEAM_MENU permission codes allow, and selects the first permitted tab.
 * onTabSelected creates each child lazily, hides the others and records currentTab.
 * handleIconClick reads currentTab to decide whether an icon opens StoreHairpinPowderActivity or
 * builds a store or team-invite share dialog. The team invite depends on team info already loaded
 * by TeamSelfFrament, and setChooseTab lets callers jump to the achievement tab, delaying the
 * switch when that child does not exist yet.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.config.AppConfig;
import com.veltavel.microPos.Activity.StoreHairpinPowderActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DensityUtils;
import com.veltavel.microPos.Utils.DeviceIntentUtils;
import com.veltavel.microPos.Utils.PermissionMenuManager;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.Widget.dialog.ShareCodeDialog;

/**
 * 团队
 * */
public class TeamFragment extends  BaseFragment  implements View.OnClickListener{

    /**
     * These three title views act as the tab bar. On each tab click, one title gets the
     * setColorBff styling and the other two get setColor666.
     */
    TextView profitTitleView;     //个人收益
    TextView achieveTitleView;    //团队业绩
    TextView teamTitleView;  //团队管理

    private ImageView vipIconView;
    private  ImageView  storeIconView;
    /**
     * Header caption whose text onTabSelected switches between the VIP code caption and the team
     * recruit caption.
     */
    private TextView vipCodeView;

    /**
     * Taken from getFragmentManager() in initViews before the first onTabSelected call, which
     * begins a transaction on it.
     */
    private  FragmentManager  fragmentManager;
    /**
     * Each child stays null until its tab is first selected. hideFragments, onReFresh and
     * setChooseTab all test for null before using it.
     */
    private TeamProfitFragment  profitFragment;
    TeamAchieveFrament achieveFragment;
    private  TeamSelfFrament  selfFragment;
    /**
     * Replaced by a newly built dialog on every showShareDialog call.
     */
    private  ShareCodeDialog   shareDialog;
    private PermissionMenuManager permissionChecker;

    /**
     * Tab ids 1, 2 and 3 are the same literal numbers that handleIconClick compares currentTab
     * against.
     */
    private final  int  profitTab = 0x01;
    private final  int  achieveTab = 0x02;
    private final  int  selfTab = 0x03;
    /**
     * Starts at 1 even before any tab is selected. onTabSelected overwrites it with the tab it
     * shows.
     */
    private   int  currentTab = 0x01;


    /**
     * Title ids restyle the tab bar and switch tabs. The VIP icon passes type 1 and the store icon
     * type 2 to handleIconClick, whose outcome also depends on currentTab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_profit_title:
                setColorBff(profitTitleView);
                setColor666(teamTitleView);
                setColor666(achieveTitleView);
                onTabSelected(profitTab);
                break;
            case R.id.tv_achievement_title:
                setColorBff(achieveTitleView);
                setColor666(teamTitleView);
                setColor666(profitTitleView);
                onTabSelected(achieveTab);
                break;
            case R.id.tv_team_title:
                setColorBff(teamTitleView);
                setColor666(profitTitleView);
                setColor666(achieveTitleView);
                onTabSelected(selfTab);
                break;
            case R.id.imv_vip_icon:
                handleIconClick(1);
                break;
            case R.id.imv_store_icon:
                  handleIconClick(2);
                 break;
        }
    }

    /**
     *   分享
     * **/
     private  void  handleIconClick(int  type){
         // These five values stay empty or zero unless a share branch fills all of them. The final
         // check relies on that, so the dialog opens only for a fully built share.
         String  url = "";
         String  alert = "";
         String  title = "";
         int   no = 0;
         int  num = 0;
         // Type 1 on tab 1 or 2 opens StoreHairpinPowderActivity and leaves the share fields
         // empty, so no dialog follows. Type 1 on tab 3 matches no branch and does nothing; on
         // that tab the VIP icon is hidden anyway.
         if(  (this.currentTab == 1 && type ==1)  || (this.currentTab == 2 && type ==1)){
            openActivity( StoreHairpinPowderActivity.class, null);
         }else if( (this.currentTab == 1 && type ==2)  || (this.currentTab == 2 && type ==2)){
             //分享店铺
             String  storeurl = UserPrefs.getUserStoreUrl(context)+DeviceIntentUtils.getUserId(getActivity());
             if(storeurl.contains("&enterfrom=2")){
                 storeurl = storeurl.replace("&enterfrom=2" , "");
             }
             url = storeurl;
             alert = "刚刚在"+UserPrefs.getUserStoreName(getActivity())+"商城发现好多宝贝，好东西必须一起分享，快来啊!";
             title = UserPrefs.getUserStoreName(getActivity()) + "商城，买商品赢积分享优惠~";
             no = R.string.store_team_mine_apply_one;
             num = R.string.store_team_mine_rank_apply_tip_one;
         }else  if( (this.currentTab == 3 && type ==2) ){
             //分享加入团队
             if( (this.selfFragment == null) || (this.selfFragment.getDataBean() == null)){
                  return;
             }
             String  num1  = this.selfFragment.getDataBean().teamId+"";
             String  num2  = this.selfFragment.getDataBean().teamLeader+"";
             String  num3  = this.selfFragment.getDataBean().teamName;
             // getUserId brings its own separator: the link ends "&teamId=<id>&employeeId=<user id>".
             url = UserPrefs.geTckyEmployeePath(context)+"&teamId="+ num1  +   DeviceIntentUtils.getUserId(context);
             // With leader "A" and team "B", the alert reads "A邀请你加入B！" and the title reads
             // "B队员邀请~".
             alert = num2 + "邀请你加入"+num3+"！";
             title =  num3 + "队员邀请~";
             no = R.string.store_team_mine_apply;
             num = R.string.store_team_mine_rank_apply_tip;
         }
         // The dialog opens only when every text is non-empty and both resource ids are non-zero.
         // The activity branch and the unmatched cases therefore end here with nothing shown.
         if(!url.equals("") && !alert.equals("") && !title.equals("")
                 && (no !=0)
                     && (num !=0)){

           showShareDialog( url ,  alert,   title,  no, num);

         }
     }


    /**
     * Adds a hide for each child created so far to the caller's transaction, and skips children
     * not yet created. After onTabSelected shows one child, that child is the only one visible.
     */
    private  void  hideFragments(FragmentTransaction ft){
        if( this.profitFragment != null){
            ft.hide(this.profitFragment);
        }
        if(this.achieveFragment  != null){
            ft.hide(this.achieveFragment);
        }
        if(this.selfFragment  != null){
            ft.hide(this.selfFragment);
        }
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initViews(View view) {
        // Created first because both the title visibility checks and the starting-tab choice below
        // query it.
        permissionChecker = new PermissionMenuManager(context);
        profitTitleView = (TextView) view.findViewById(R.id.tv_profit_title);
        achieveTitleView = (TextView) view.findViewById(R.id.tv_achievement_title);
        teamTitleView = (TextView) view.findViewById(R.id.tv_team_title);
        vipCodeView = (TextView) view.findViewById(R.id.tv_vip_code);
        vipCodeView.setText("VIP专属码");
        vipIconView = (ImageView) view.findViewById(R.id.imv_vip_icon);
        storeIconView = (ImageView) view.findViewById(R.id.imv_store_icon);
        // This fragment is the listener for all five clickable views, and onClick separates them
        // by view id.
        vipIconView.setOnClickListener(this);
        storeIconView.setOnClickListener(this);
        profitTitleView.setOnClickListener(this);
        achieveTitleView.setOnClickListener(this);
        teamTitleView.setOnClickListener(this);
        this.fragmentManager = this.getFragmentManager();

        // Each title becomes visible only with its own code: dky_3.0_11 for profit, dky_3.0_13 for
        // achievement and dky_3.0_12 for team. A title without its permission keeps whatever
        // visibility the layout gives it.
        if( permissionChecker.isHavePermission("TEAM_MENU" , "dky_3.0_11")){
            profitTitleView.setVisibility(View.VISIBLE);
        }

        if( permissionChecker.isHavePermission("TEAM_MENU" , "dky_3.0_13")){
            achieveTitleView.setVisibility(View.VISIBLE);
        }

        if( permissionChecker.isHavePermission("TEAM_MENU" , "dky_3.0_12")){
            teamTitleView.setVisibility(View.VISIBLE);
        }

        // The starting tab is the first permitted one in the order profit, achievement, team. If
        // none of the three codes is granted, no child is added and currentTab stays 1.
        if( permissionChecker.isHavePermission("TEAM_MENU" , "dky_3.0_11")) {
            onTabSelected(profitTab);
        }else  if( permissionChecker.isHavePermission("TEAM_MENU" , "dky_3.0_13")){
            onTabSelected(achieveTab);
        }else if( permissionChecker.isHavePermission("TEAM_MENU" , "dky_3.0_12")){
            onTabSelected(selfTab);
        }
    }

    /**
     *  分享
     * **/
    private void  showShareDialog(String url,String alert,String title,int  customPicContentResId, int customePicTipResId){
        // A new ShareCodeDialog is built on every call, with url passed in both the second and
        // fifth constructor positions. It then gets QR scene status 1, the two custom picture
        // string resources and AppConfig's share platform list before being shown.
        shareDialog = new ShareCodeDialog(context, url , alert,title,url);
        shareDialog.setsceneQrStatus(1);
        shareDialog.setCustomContent( customPicContentResId,  customePicTipResId );
        shareDialog.setListShare(AppConfig.STORE_TEAM_MINE_SHARE_PLATFORM);
        shareDialog.dialogShow();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching, because the framework adds the returned view.
        // initViews then selects the starting tab, so the first child transaction is made during
        // view creation.
        View  view = inflater.inflate(R.layout.team_fragment_layout , container , false);
        this.initViews(view);
        return  view;
    }

    /**
     * Reloads only the children that already exist, each through its own entry point: onRefresh
     * for profit, onReshresh for achievement and initNetWork for the team child. Children not yet
     * created are skipped.
     */
    public  void  onReFresh(){
           if(this.profitFragment != null){
               this.profitFragment.onRefresh();
           }
          if(this.achieveFragment  != null){
              this.achieveFragment.onReshresh();
          }
          if(this.selfFragment  != null){
              this.selfFragment.initNetWork();
          }
    }


    /**
     * A child is created and added on its first selection, and loads its data once its view is
     * made; later selections show it and reload its data. Every selection updates the header icons.
     */
    public void onTabSelected(int position) {
        // Every child is hidden first, and the matching case then adds or shows one. A position
        // other than 1, 2 or 3 still commits, leaving every child hidden and currentTab unchanged.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
         switch (position){
             case profitTab:
                 // On first selection the profit child is only added, because its own onCreateView
                 // calls refreshAll. A reselection calls onRefresh, which resets it to page 1.
                 if(this.profitFragment == null){
                      this.profitFragment = new TeamProfitFragment();
                      ft.add(R.id.center_layout, this.profitFragment);
                 }else{
                      ft.show(this.profitFragment);
                      profitFragment.onRefresh();
                 }
                 // The profit and achievement tabs share one header state: the VIP caption, the
                 // VIP icon shown, and the store icon background.
                 vipCodeView.setText("VIP专属码");
                 vipIconView.setVisibility(View.VISIBLE);
                 storeIconView.setBackgroundResource(R.mipmap.team_title_store_icon);
                  this.currentTab = 0x01;
                 break;
             case achieveTab:
                 if(this.achieveFragment == null){
                     this.achieveFragment  = new TeamAchieveFrament();
                     ft.add(R.id.center_layout, this.achieveFragment );
                     ft.show(this.achieveFragment );
                 }else{
                     ft.show(this.achieveFragment );
                 }
                 vipCodeView.setText("VIP专属码");
                 vipIconView.setVisibility(View.VISIBLE);
                 storeIconView.setBackgroundResource(R.mipmap.team_title_store_icon);
                 // Unlike the other two tabs, the achievement child gets onReshresh on every
                 // selection. That includes the first one, when it has only been added to a
                 // transaction that is not yet committed.
                 this.achieveFragment.onReshresh();
                 this.currentTab = 0x02;
                 break;
             case selfTab:
                 if(this.selfFragment  == null){
                     this.selfFragment  = new TeamSelfFrament();
                     ft.add(R.id.center_layout, this.selfFragment );
                 }else{
                     ft.show(this.selfFragment );
                     selfFragment.initNetWork();
                 }
                  // The team tab switches to the recruit caption and hides the VIP icon. Only the
                  // store icon, now showing team_toolbar_icon, remains to call handleIconClick,
                  // always with type 2.
                  vipCodeView.setText("团队招募码");
                  vipIconView.setVisibility(View.GONE);
                  storeIconView.setBackgroundResource(R.mipmap.team_toolbar_icon);
                  this.currentTab = 0x03;
                 break;
         }
         // commitAllowingStateLoss lets the switch go through even after the activity has saved
         // its state. In that case the change may not be restored with that state.
         ft.commitAllowingStateLoss();
      }

    /**
     * Jumps to the achievement tab and asks that child to scroll to position, but only with
     * permission code dky_3.0_13; without it nothing happens. When the child already exists, the
     * switch is immediate.
     */
    public  void setChooseTab(final  int  position){
        if(this.achieveFragment  != null){
           if( permissionChecker.isHavePermission("TEAM_MENU" , "dky_3.0_13")){
              this.setColorBff(achieveTitleView);
              this.setColor666(teamTitleView);
              this.setColor666(profitTitleView);
              this.onTabSelected(achieveTab);
              this.achieveFragment.setChooseTabScroll(position);
          }
        }else{
              if(permissionChecker.isHavePermission("TEAM_MENU" , "dky_3.0_13")){
                  // the achievement tab does not exist yet, select it after a short delay
                  new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          setColorBff(achieveTitleView);
                          setColor666(teamTitleView);
                          setColor666(profitTitleView);
                          onTabSelected(achieveTab);
                          achieveFragment.setChooseTabScroll(position);
                      }
                  },500);
              }
        }
    }


    /**
     * Unselected style: the background is removed, the text uses text_color_666666, and the
     * font_24px dimension is converted with px2dip before being passed to setTextSize.
     */
    public void setColor666(TextView card) {
        card.setBackground(null);
        card.setTextColor(ResourceStringUtils.getColorResources(context, R.color.text_color_666666));
        card.setTextSize(DensityUtils.px2dip(context, ResourceStringUtils.getDimensResources(context,  R.dimen.font_24px)));
    }

    /**
     * Selected style: the team_frg_title background, bg_color_009bff text and the larger font_28px
     * dimension, converted the same way as in setColor666.
     */
    public void setColorBff(TextView card) {
        card.setBackgroundResource(R.drawable.team_frg_title);
        card.setTextColor(ResourceStringUtils.getColorResources(context, R.color.bg_color_009bff));
        card.setTextSize(DensityUtils.px2dip(context, ResourceStringUtils.getDimensResources(context, R.dimen.font_28px)));
    }

}
