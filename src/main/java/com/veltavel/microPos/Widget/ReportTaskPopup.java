/*
 * A popup anchored at the bottom of the screen that shows a paged list of employees ranked on a
 * task, filtered by completion status. The constructor builds the views, sets the two header
 * labels from the task type and status, and requests page 1. When scrolling stops on the last row,
 * the page number goes up and another request is made. Page-1 responses reset the shared list and
 * later pages append to it, and that list is handed to the adapter. The first idle scroll slides
 * the header group up once; showing and closing play enter and exit animations.
 */
package com.veltavel.microPos.Widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.TaskDetailAdapter;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DensityUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.ErrorCallback;
import com.veltavel.microPos.model.task.EmployeeRankPage;
import com.veltavel.microPos.model.task.EmployeeRankPage.EmployeeRank;
import com.veltavel.microPos.model.task.TaskPage;
import com.veltavel.microPos.network.ApiRequest;
import com.google.gson.Gson;

import java.util.List;

public class ReportTaskPopup extends PopupWindow {
    /**
     * Guards the one-time slide of the header group; once true, later scrolls never animate it
     * again.
     */
    private boolean animationShown = false;
    /**
     * A third of the screen height, set in initView; the group starts this far down and slides up
     * by it.
     */
    private int slideDistance = 0;
    private Context context;
    private View popupView;
    private ListView listView;
    private LinearLayout groupLayout;
    private TaskDetailAdapter adapter;
    private List<EmployeeRank> taskList;
    private TaskPage taskData;
    private String empId;
    private Gson gson;
    private ApiRequest taskRequest;
    private TextView uncompletedText;
    private TextView completedText;
    /**
     * Completion filter sent with each list request; it also picks the uncompleted label by
     * comparing it with statusNotDone and statusDone.
     */
    private int status = 0;

    // 列表当前页数
    private final int pageSize = 10;
    /**
     * One-based page number for the next request; the scroll listener raises it before each
     * further load, so only page 1 resets the list and gets ranks.
     */
    private int page = 1;
    private final int initialPage = 1;
    /**
     * Added to a row's zero-based index to give its displayed rank, so the top three rows of page
     * 1 show ranks 1 to 3.
     */
    private final int rankBase = 1;
    // 任务未完成状态
    private final int statusNotDone = 0;
    // 任务完成状态
    private final int statusDone = 1;

    /**
     * Task type codes matched against TaskInfo.taskType in updateTexts; any other value leaves
     * completedText unchanged.
     */
    private final int typeYiyue = 1;
    private final int typeSold = 2;
    private final int typeZhao = 3;

    /**
     * initView must run before updateTexts because it finds the text views, and the first request
     * goes out with page at its initial value of 1.
     */
    public ReportTaskPopup(Context context, int status, String id, TaskPage data) {
        super(context);
        this.context = context;
        this.status = status;
        this.empId = id;
        this.taskData = data;
        gson = new Gson();
        initView();
        updateTexts();

        gettaskEmpList();
    }

    //更新当前popup的状态
    private void updateTexts() {
        // A null data field skips both labels, leaving the layout's own text.
        TaskPage.TaskInfo info = taskData.data;
        if (null != info) {
            if (info.taskType == typeYiyue) {
                completedText.setText(ResourceStringUtils.getStringResources(context, R.string.report_task_yiyue));
            } else if (info.taskType == typeSold) {
                completedText.setText(ResourceStringUtils.getStringResources(context, R.string.report_task_Sold));
            } else if (info.taskType == typeZhao) {
                completedText.setText(ResourceStringUtils.getStringResources(context, R.string.report_task_zhao));
            }
            if (status == statusNotDone) {
                uncompletedText.setText(ResourceStringUtils.getStringResources(context, R.string.task_yiwancheng_no));
            } else if (status == statusDone) {
                uncompletedText.setText(ResourceStringUtils.getStringResources(context, R.string.task_yiwancheng));
            }
        }
    }

    private void initView() {
        // Inflated with no parent, so the popup's own width and height decide its size.
        popupView = LayoutInflater.from(context).inflate(R.layout.rpt_task_pop, null);
        // Transparent until the enter animation ends, when showRptTaskPop sets a translucent dim.
        popupView.setBackgroundColor(0x00ffffff);
        groupLayout = (LinearLayout) popupView.findViewById(R.id.ll_rpt_task_group);
        listView = (ListView) popupView.findViewById(R.id.rv_rpt_task);
        uncompletedText = (TextView) popupView.findViewById(R.id.tv_nocomplted_text);
        completedText = (TextView) popupView.findViewById(R.id.tv_completed_text);

        // A tap on the root that no child consumes closes the popup through its exit animation.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRptTaskPop();
            }
        });

        int screenWidth = DensityUtils.getScreenWidth(context.getApplicationContext());
        int screenHeight = DensityUtils.getScreenHeight(context.getApplicationContext());
        // For example, on a screen 1920 pixels tall the group starts 640 pixels below its layout
        // position.
        slideDistance = screenHeight / 3;
        groupLayout.setY(slideDistance);
        initListView();
        setContentView(popupView);
        setWidth(screenWidth);
        setHeight(screenHeight);
        // Focusable and outside-touchable with a background drawable, so a tap outside or the back
        // key dismisses the window.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    private void initListView() {

        adapter = new TaskDetailAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastScrollY = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                lastScrollY = getScrollY();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // The first time scrolling stops, the group slides up by slideDistance over 500
                // ms.
                if (!animationShown && scrollState == SCROLL_STATE_IDLE) {
                    TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -slideDistance);
                    translate.setDuration(500);
                    groupLayout.startAnimation(translate);
                    animationShown = true;
                    translate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A TranslateAnimation only moves the drawing, so at the end it is
                            // cleared and Y is set to 0; this keeps the view at the top instead of
                            // snapping back down.
                            groupLayout.clearAnimation();
                            groupLayout.setY(0);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                }

                // When scrolling stops with the last row visible, the next page is requested; each
                // such stop raises the page again.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    page++;
                    gettaskEmpList();
                }
            }
        });
    }

    public void closeRptTaskPop() {
        if (isShowing()) {
            // The exit animation runs on the content view, and dismiss is called only when it
            // ends, so the window stays up until the animation finishes.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.rpt_pop_out_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            popupView.startAnimation(animation);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Also cancels the most recent list request, if one has been made.
        if (taskRequest != null) {
            taskRequest.cancel(true);
        }
    }

    /**
     * Approximate scroll distance of the list, assuming rows of equal height.
     */
    public int getScrollY() {
        // Adds the first visible child's hidden top part to the height of all rows above it. For
        // example, position 3, row height 100 and top -40 give 40 + 300 = 340 pixels. Returns 0
        // while the list has no children.
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * 获取参加任务的人员的列表
     */
    public void gettaskEmpList() {
        // The handle is kept so dismiss can cancel it; each call overwrites it, so only the latest
        // request can be cancelled.
        taskRequest = ApiRequest.gettaskEmpList(new ErrorCallback() {
            @Override
            public void Error(String message, int status) {
                ToastUtils.toast(context, message);
            }

            @Override
            public void requestJsonObject(String response, int code) {
                switch (code) {
                    // Only response code 1 is parsed; any other code is ignored.
                    case 1:
                        EmployeeRankPage rankPage = gson.fromJson(response,
                                EmployeeRankPage.class);
                        if (null != rankPage) {
                            List<EmployeeRank> listRank = rankPage.data;
                            if (null != listRank && listRank.size() > 0) {
                                // 排名
                                for (int index = 0; index < listRank.size(); index++) {
                                    int rinking = 0;
                                    // Only the first three rows of page 1 get a rank (1, 2, 3);
                                    // other rows keep the ranking from the parsed object.
                                    if (page == initialPage && index < 3) {
                                        rinking = index + rankBase;
                                        listRank.get(index).ranking = rinking;
                                    }
                                }
                                // On page 1, an existing list is cleared in place; with no list
                                // yet, the parsed list becomes the shared one. Later pages append
                                // to it.
                                if (page == initialPage) {
                                    if (taskList != null && taskList.size() > 0) {
                                        taskList.clear();
                                    } else
                                        taskList = listRank;
                                } else {
                                    taskList.addAll(listRank);
                                }
                                // The adapter gets the same list object, so the clear and addAll
                                // calls change its data directly before notifying.
                                adapter.setListData(taskList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }, 1, status, empId, page, pageSize);
    }

    public void showRptTaskPop() {
        // Works as a toggle: if the popup is already showing, it closes instead.
        if (!isShowing()) {
            final Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.rpt_pop_in_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The dim backdrop is set only after the slide-in, so it does not move with
                    // the content.
                    popupView.setBackgroundColor(0x30000000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The context must be an Activity; the popup is anchored to its decor view at the
            // bottom.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            popupView.startAnimation(animation);
        } else {
            closeRptTaskPop();
        }
    }


}
