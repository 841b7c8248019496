/*
 * Shows the user's play history in one scrolling list: live-channel records sit in a nested list
 * inside a header view, and video-on-demand records are the main rows. On a resume that is not
 * just the screen coming back on, a worker thread reads both tables from the local database and
 * posts MSG_READ_DATA_SUCCESS. Its handler builds fresh adapters, wires their delete callbacks and
 * chooses between the list and the empty-state layout. A pull to refresh, allowed only when a
 * nickname is stored, fetches records from the cloud history client, writes them to the database,
 * re-reads the VOD table and posts MSG_GET_CLOUD_DATA_SUCCESS to rebuild the VOD adapter. Header
 * buttons switch both adapters together into and out of edit mode, where select-all and delete act
 * on both lists. The flags mIsScreenOff, mIsUserLeaving and mIsActivityAlive are shared by the
 * lifecycle methods, the screen-off receiver and the handler, and decide when to reload and when
 * to ignore late messages.
 */
package cn.dalvitro.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.BaseActivity;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.adapter.callback.DeleteAdapterItemCallback;
import cn.dalvitro.adapter.my.LiveHisAdapter;
import cn.dalvitro.adapter.my.PlayHistoryListViewAdapter;
import cn.dalvitro.beans.db.HisRecordDbBean;
import cn.dalvitro.beans.db.LiveHisBean;
import cn.dalvitro.cloud.playhistory.CloudPlayHistoryData;
import cn.dalvitro.cloud.playhistory.CntvCloudPlayHistory;
import cn.dalvitro.cloud.playhistory.CntvCloudPlayHistory.CntvCloudPlayHistoryCallback;
import cn.dalvitro.db.HisRecordDao;
import cn.dalvitro.db.LiveHisDao;
import cn.dalvitro.dialog.DeleteCommitDialog;
import cn.dalvitro.dialog.DeleteCommitDialog.OnCertainButtonClickListener;
import cn.dalvitro.gesture.GestureHelper;
import cn.dalvitro.gesture.GestureHelper.OnFlingListener;
import cn.dalvitro.utils.StringTools;
import cn.dalvitro.views.MyListView;
import cn.dalvitro.views.XListView;
import cn.dalvitro.views.XListView.IXListViewListener;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.lemon.android.animation.LemonAnimationUtils;
import com.lemon.android.animation.LemonAnimationUtils.DoingAnimationListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Overrides the initView, initData and initAction hooks of BaseActivity. onCreate calls
 * initHeaderView before initView because initView sets listeners on the two list views that
 * initHeaderView looks up.
 */
public class PlayHistoryActivity extends BaseActivity {
      private RelativeLayout mShowStatusRelativeLayout;
      private RelativeLayout mEditStatusRelativeLayout;
      private RelativeLayout mEmptyContainerRelativeLayout;
      private XListView mPlayHistoryXListView;
      private PlayHistoryListViewAdapter mPlayHistoryListViewAdapter;
      /**
       * Assigned by the reader thread and by the cloud callback, then used on the handler's
       * thread. Item i of this list sits at outer-list position i + 2 because two header rows come
       * first. onDestroy clears it and sets it to null.
       */
      private List<HisRecordDbBean> mHisRecordBeans;
      private GestureHelper mGestureHelper; 
      /**
       * True while the screen is in edit mode. Only the edit button sets it. The cancel button
       * clears it, and so does a delete callback that finds both lists empty. While it is true,
       * row taps are ignored so that they can tick rows instead.
       */
      private boolean mIsDeleteItemStatus = false;
      /**
       * While this is true, the edit button refuses to enter edit mode.
       */
      private boolean mIsPlayHistoryEmpty = false;
      private boolean mIsActivityAlive = true;
      private LinearLayout mDeleteLinearLayout;
      private RelativeLayout mLoginRelativeLayout;
      private TextView mLoginTextView;
      private Button mLoginButton;
      /**
       * Live records from LiveHisDao. If the read leaves this null, handleReadDataSuccess returns
       * before touching any view, so the screen keeps what it showed before.
       */
      private List<LiveHisBean> mLiveHisBeans;
      private MyListView mLiveHisListView;
      private LiveHisAdapter mLiveHisAdapter;
  	private View mHeadView;
  	/**
  	 * After each accepted tap, row taps stay locked for this many milliseconds (5 seconds). The
  	 * delayed MSG_CLICK message then unlocks them.
  	 */
  	private final static int MSG_CLICK_DURATION = 5000;
  	/**
  	 * Message code that the handler matches to clear the click lock. It only has to differ from
  	 * the two data codes below.
  	 */
  	private final static int MSG_CLICK = 55523;
  	private TextView mLiveHisTextView;
  	private TextView mVodHisTextView;
  	private Button mSelecAllButton;
  	/**
  	 * One lock serves both the live list and the VOD list, so a tap in either one blocks taps in
  	 * both.
  	 */
  	private Boolean mCanClickBoolean = true;
  	
  	/**
  	 * Copied from the application on every initData, so a change to this setting takes effect on
  	 * the next reload.
  	 */
  	private boolean mIsUseClickAnimation = false;
  	
  	/**
  	 * Posted by the reader thread once both tables have been read.
  	 */
  	private static final int MSG_READ_DATA_SUCCESS = 1;
  	/**
  	 * Posted one second after the cloud result has been written and the VOD table re-read.
  	 */
  	private static final int MSG_GET_CLOUD_DATA_SUCCESS = 2;
      /**
       * The no-argument constructor binds this handler to the looper of the thread that builds the
       * activity, which is the main thread. Every case below therefore runs on the UI thread, even
       * when the message was posted from the reader thread or from the cloud callback.
       */
      private Handler mHandler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
              // Messages are dropped once finish() or onDestroy() has cleared mIsActivityAlive. A
              // delayed MSG_CLICK or a cloud result that arrives after closing therefore touches no
              // views.
              if (mIsActivityAlive && mHandler != null) {
                  switch (msg.what) {
                  case MSG_READ_DATA_SUCCESS:
                      handleReadDataSuccess();
                      break;
                  case MSG_GET_CLOUD_DATA_SUCCESS:
                	  handleGetCloudDataSuccess();
                	  break;
                  case MSG_CLICK:
                      mCanClickBoolean = true;
                      break;
                  default:
                      super.handleMessage(msg);
                      break;
                  }
              }
          }
      };
      
    /**下拉刷新时从云端获取播放历史并写入数据库*/
    private void dealWithXListViewOnRefresh() {
        // If a result from an earlier pull is still inside its one-second delay, it is cancelled
        // here, so only the later read updates the list.
        mHandler.removeMessages(MSG_GET_CLOUD_DATA_SUCCESS);
        CntvCloudPlayHistory playHistory = new CntvCloudPlayHistory(this);
        playHistory.getPlayHistory(new CntvCloudPlayHistoryCallback() {

            @Override
            public void deletePlayHistoryCallback() {
            }

            @Override
            public void deleteAllPlayHistoryCallback() {
            }

            @Override
            public void addPlayHistorySyncCallback(int StatusCode, CloudPlayHistoryData collectData) {
            }

            @Override
            public void addPlayHistorySuccessCallback(CloudPlayHistoryData collectData) {
            }

            @Override
            public void getPlayHistoryCallback(List<CloudPlayHistoryData> listPHData) {
                HisRecordDao hisRecordDao = new HisRecordDao(PlayHistoryActivity.this);
                // A null cloud list adds nothing, but the table is still re-read and the result
                // message still posted. The refresh header therefore always gets its stopRefresh
                // call.
                if(listPHData != null)
                {
                	// Walks the cloud list from the last element to the first. For cloud records
                	// A, B, C the database receives C, then B, then A, so A is added last.
                	for(int i = listPHData.size() -1;i >= 0;i--)
                    {
                    	CloudPlayHistoryData collectData = listPHData.get(i);
                        HisRecordDbBean hisRecordDbBean = CntvCloudPlayHistory.convertCloudToDb(collectData);
                        hisRecordDao.justAddToDb(hisRecordDbBean);
                    }
                }
                
                // 数据库读取历史播放信息
                mHisRecordBeans = hisRecordDao.queryInfo();
                hisRecordDao.close();
                // The one-second delay holds back stopRefresh, so the refresh header stays visible
                // for at least that long after the data has been stored.
                mHandler.sendEmptyMessageDelayed(MSG_GET_CLOUD_DATA_SUCCESS, 1000);
            }

            @Override
            public void setPlayHistoryPositionCallback(int StatusCode) {
            }
        });
    }
    
    /**获取云端数据成功后，更新UI*/
    private void handleGetCloudDataSuccess() {
        // Only the VOD side is rebuilt on this path. The live section keeps the list from the last
        // readDataFromDB and the live adapter created with it.
        mPlayHistoryXListView.stopRefresh();
        SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        // The last-refresh label is stamped with the device clock at the moment the cloud result
        // is shown, as two-digit month and day, four-digit year and 24-hour time.
        mPlayHistoryXListView.setRefreshTime(getString(R.string.xlistview_header_last_time,
                        format2.format(new Date(System.currentTimeMillis()))));
        // The empty flag is worked out anew from both lists, so records that came back since an
        // empty load show again and can be edited.
        mIsPlayHistoryEmpty = (mHisRecordBeans == null || mHisRecordBeans.size() == 0)
                && mLiveHisBeans.size() == 0;
        if (mLiveHisBeans.size() == 0) {
            mLiveHisTextView.setVisibility(View.GONE);
        } else {
            mLiveHisTextView.setVisibility(View.VISIBLE);
        }
        if (mHisRecordBeans.size() == 0) {
            mVodHisTextView.setVisibility(View.GONE);
        } else {
            mVodHisTextView.setVisibility(View.VISIBLE);
        }
        // A new adapter object replaces the previous one on each refresh and is given the freshly
        // queried list. The edit button only needs some adapter to exist.
        mPlayHistoryListViewAdapter = new PlayHistoryListViewAdapter(PlayHistoryActivity.this);
        mPlayHistoryListViewAdapter.setItems(mHisRecordBeans);
        mPlayHistoryXListView.setAdapter(mPlayHistoryListViewAdapter);
        // Runs after rows are deleted. If both lists are now empty, it marks the history empty,
        // hides the delete bar, leaves edit mode and shows the empty layout. It then shows each
        // section title only when its list still has rows.
        mPlayHistoryListViewAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {
            @Override
            public void onDeleteItemCallback() {
                if ((mHisRecordBeans == null || mHisRecordBeans.size() == 0)
                        && mLiveHisBeans.size() == 0) {
                    mIsPlayHistoryEmpty = true;
                    mDeleteLinearLayout.setVisibility(View.GONE);
                }
                if (mIsPlayHistoryEmpty) {
                    mEmptyContainerRelativeLayout.setVisibility(View.VISIBLE);
                    mPlayHistoryXListView.setVisibility(View.GONE);
                    mIsDeleteItemStatus = false;
                    mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
                    mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
                }
                if (mHisRecordBeans == null || mHisRecordBeans.size() == 0) {
                    mVodHisTextView.setVisibility(View.GONE);
                } else {
                    mVodHisTextView.setVisibility(View.VISIBLE);
                }
                if (mLiveHisBeans == null || mLiveHisBeans.size() == 0) {
                    mLiveHisTextView.setVisibility(View.GONE);
                } else {
                    mLiveHisTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        // mLiveHisAdapter must already exist here. It is created by handleReadDataSuccess, and the
        // onResume that runs that read also turns on pull to refresh in the first place.
        mLiveHisAdapter.notifyDataSetChanged();
        // Refreshed data can turn an empty screen back into a list, so both visibilities are set
        // in each branch rather than only one.
        if (mIsPlayHistoryEmpty) {
            mEmptyContainerRelativeLayout.setVisibility(View.VISIBLE);
            mPlayHistoryXListView.setVisibility(View.GONE);
        } else {
            mEmptyContainerRelativeLayout.setVisibility(View.GONE);
            mPlayHistoryXListView.setVisibility(View.VISIBLE);
        }
    }
    
    /**数据库获取数据成功之后*/
    private void handleReadDataSuccess() {
        try {
            // A null live list means the reader produced nothing usable. Returning here leaves the
            // current adapters and visibilities as they were.
            if (mHandler == null || mLiveHisBeans == null) {
                /* 数据库获取数据失败 */
                return;
            }
            // The empty state counts as true only when both the VOD records and the live records
            // are empty. It is worked out anew on each read.
            mIsPlayHistoryEmpty = (mHisRecordBeans == null || mHisRecordBeans.size() == 0)
                    && mLiveHisBeans.size() == 0;
            // The header's title views are null once onDestroy has run. Returning keeps the rest
            // of this method from touching views that are gone.
            if (mVodHisTextView == null || mLiveHisTextView == null) {
                return;
            }
            if (mLiveHisBeans.size() == 0) {
                mLiveHisTextView.setVisibility(View.GONE);
            } else {
                mLiveHisTextView.setVisibility(View.VISIBLE);
            }
            if (mHisRecordBeans.size() == 0) {
                mVodHisTextView.setVisibility(View.GONE);
            } else {
                mVodHisTextView.setVisibility(View.VISIBLE);
            }
            // Each read builds a fresh VOD adapter and sets it on the outer list. Because of the
            // two header rows ahead of it, adapter item i is list position i + 2.
            mPlayHistoryListViewAdapter = new PlayHistoryListViewAdapter(PlayHistoryActivity.this);
            mPlayHistoryListViewAdapter.setItems(mHisRecordBeans);
            mPlayHistoryXListView.setAdapter(mPlayHistoryListViewAdapter);
            // Example: after the last VOD row is deleted while two live rows remain, the screen
            // stays in edit mode and only the VOD section title is hidden.
            mPlayHistoryListViewAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {

                @Override
                public void onDeleteItemCallback() {
                    if ((mHisRecordBeans == null || mHisRecordBeans.size() == 0)
                            && mLiveHisBeans.size() == 0) {
                        mIsPlayHistoryEmpty = true;
                        mDeleteLinearLayout.setVisibility(View.GONE);
                    }
                    if (mIsPlayHistoryEmpty) {
                        mEmptyContainerRelativeLayout.setVisibility(View.VISIBLE);
                        mPlayHistoryXListView.setVisibility(View.GONE);
                        mIsDeleteItemStatus = false;
                        mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
                        mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
                    }
                    if (mHisRecordBeans == null || mHisRecordBeans.size() == 0) {
                        mVodHisTextView.setVisibility(View.GONE);
                    } else {
                        mVodHisTextView.setVisibility(View.VISIBLE);
                    }
                    if (mLiveHisBeans == null || mLiveHisBeans.size() == 0) {
                        mLiveHisTextView.setVisibility(View.GONE);
                    } else {
                        mLiveHisTextView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The live list lives inside the header view, so its positions start at 0 with no
            // header offset.
            mLiveHisAdapter = new LiveHisAdapter(PlayHistoryActivity.this);
            mLiveHisAdapter.setItems(mLiveHisBeans);
            mLiveHisListView.setAdapter(mLiveHisAdapter);
            // The same check is registered on the live adapter as well. Whichever list is emptied
            // last triggers the switch to the empty layout.
            mLiveHisAdapter.setDeleteItemCallback(new DeleteAdapterItemCallback() {

                @Override
                public void onDeleteItemCallback() {
                    if ((mHisRecordBeans == null || mHisRecordBeans.size() == 0)
                            && mLiveHisBeans.size() == 0) {
                        mIsPlayHistoryEmpty = true;
                        mDeleteLinearLayout.setVisibility(View.GONE);
                    }
                    if (mIsPlayHistoryEmpty) {
                        mEmptyContainerRelativeLayout.setVisibility(View.VISIBLE);
                        mPlayHistoryXListView.setVisibility(View.GONE);
                        mIsDeleteItemStatus = false;
                        mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
                        mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
                    }
                    if (mHisRecordBeans == null || mHisRecordBeans.size() == 0) {
                        mVodHisTextView.setVisibility(View.GONE);
                    } else {
                        mVodHisTextView.setVisibility(View.VISIBLE);
                    }
                    if (mLiveHisBeans == null || mLiveHisBeans.size() == 0) {
                        mLiveHisTextView.setVisibility(View.GONE);
                    } else {
                        mLiveHisTextView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // When both lists are empty the whole outer list is hidden, including the live header,
            // and only the empty layout is shown.
            if (mIsPlayHistoryEmpty) {
                mEmptyContainerRelativeLayout.setVisibility(View.VISIBLE);
                mPlayHistoryXListView.setVisibility(View.GONE);
            } else {
                mEmptyContainerRelativeLayout.setVisibility(View.GONE);
                mPlayHistoryXListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }
      
      
      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          IntentFilter intentFilter = new IntentFilter();
          intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
          // Registered here and unregistered at the end of onDestroy, so the receiver hears
          // screen-off events for the whole life of the activity, including while another screen
          // is in front. mIsUserLeaving is what tells those cases apart.
          registerReceiver(mScreenBroadcastReceiver, intentFilter);
          // The theme is applied after super.onCreate but before setContentView. Only this order
          // lets the stored style reach the views inflated from the layout.
          setTheme(getPersistStyle());
          setContentView(R.layout.activity_play_history);
          // initHeaderView must run first, because initView sets listeners on
          // mPlayHistoryXListView and mLiveHisListView, which are looked up here.
          initHeaderView();
          initView();
          initAction();
      }
      
      private int getPersistStyle() {
	        SharedPreferences mSetPageSharedPreferences;
	        mSetPageSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	        // 从SharedPreferences中获取用户设置的对应的主题色值
	        int mStyle = mSetPageSharedPreferences.getInt("StyleKey", R.style.ResourceStyle_Black);
	        return mStyle;
	    }
      
      private void initHeaderView(){
    	    mPlayHistoryXListView = (XListView)findViewById(R.id.play_history_list_view);
    		// Inflated with no parent and added as a list header, so the live section scrolls
    		// together with the VOD rows. The header is added before any adapter is set; adapters
    		// are only set later, in handleReadDataSuccess.
    		mHeadView = LayoutInflater.from(this).inflate(R.layout.history_header, null);
    		mLiveHisTextView = (TextView) mHeadView.findViewById(R.id.tvLiveHis);
    		mVodHisTextView = (TextView) mHeadView.findViewById(R.id.tvVodHis);
    		mLiveHisListView = (MyListView) mHeadView.findViewById(R.id.mlvLiveHis);
    		mPlayHistoryXListView.addHeaderView(mHeadView);
      }
      @Override
      protected void initAction(){
          // A right fling anywhere on the screen closes it, because dispatchTouchEvent feeds every
          // touch to this helper. Left flings do nothing.
          mGestureHelper = new GestureHelper(this);
          mGestureHelper.setOnFlingListener(new OnFlingListener() {
              
              @Override
              public void OnFlingRight() {
                  finish();
              }
              
              @Override
              public void OnFlingLeft() {
              }
          });
      }
      @Override
      protected void onResume() {
          super.onResume();
          // The screen going off and on again resumes without reloading, which keeps the current
          // list, scroll position and edit mode. The flag is used up by that one resume. A return
          // from a screen that the user left this one for always reloads.
          if (mIsScreenOff) {
  	        	mIsScreenOff = false;
  	        } else {
                initData();
                initLoginOrLogoutView();
                if (isLogin()) {
                    mPlayHistoryXListView.setPullRefreshEnable(true);
                } else {
                    mPlayHistoryXListView.setPullRefreshEnable(false);
                }      	        	
  	        }
          // Cleared on every resume. Only a screen-off that happens while another screen is in
          // front is ignored; the next one heard while this screen is shown counts again.
          mIsUserLeaving = false;

          // The analytics resume call is paired with the pause call in onPause. Both run only when
          // MainActivity's static switch is on.
          if (MainActivity.isOpenGridSum) {
              MobileAppTracker.onResume(this);
          }
      }
      
    @Override
    protected void initData() {
        super.initData();
        MainApplication mainApplication = (MainApplication) getApplication();
        // Read again on every reload, so the row-click handlers below always use the current
        // setting.
        mIsUseClickAnimation = mainApplication.ismIsUseClickAnimation();
        readDataFromDB();
    }
      
      private void readDataFromDB() {
          // The database is read off the main thread. Both lists are assigned here but are only
          // handed to views once MSG_READ_DATA_SUCCESS is handled on the main thread. If an
          // exception is thrown, no message is sent and the screen keeps its previous content.
          Thread mThread = new Thread() {
              @Override
              public void run() {
                  try {
                      HisRecordDao hisRecordDao = new HisRecordDao(PlayHistoryActivity.this);
                      // 数据库读取历史播放信息
                      mHisRecordBeans = hisRecordDao.queryInfo();
                      hisRecordDao.close();
                      LiveHisDao liveHisDao = new LiveHisDao(PlayHistoryActivity.this);
                      mLiveHisBeans = liveHisDao.queryInfo();
                      liveHisDao.close();
                      // Sent only after both DAOs have been read and closed, so the handler always
                      // sees the VOD list and the live list from the same read.
                      mHandler.sendEmptyMessage(MSG_READ_DATA_SUCCESS);
                  } catch (Exception e) {
                  }
              }
          };
          mThread.start();
      }
      
      @Override
      protected void initView() {
          mShowStatusRelativeLayout = (RelativeLayout) findViewById(R.id.show_status_relative_layout);
          mEditStatusRelativeLayout = (RelativeLayout) findViewById(R.id.edit_status_relative_layout);
          mDeleteLinearLayout = (LinearLayout) findViewById(R.id.playHistoryEditLinearLayout);
          mLoginRelativeLayout = (RelativeLayout) findViewById(R.id.liji_relative);
          mLoginTextView = (TextView) findViewById(R.id.login_liji);
          // setFlags replaces the paint's whole flag set with just the underline flag.
          mLoginTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
          mLoginTextView.setOnClickListener(new OnClickListener() {
              
              @Override
              public void onClick(View v) {
                  /* 登录 */
                  Intent mIntent = new Intent(PlayHistoryActivity.this, AccActivity.class);
                  mIntent.putExtra("denglutype", "3");
                  startActivity(mIntent);
                  overridePendingTransition(R.anim.task_slide_in_right, R.anim.task_slide_out_left);
              }
          });
          mLoginButton = (Button) findViewById(R.id.login_delete);
          mLoginButton.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  /* 删除登录提示 */
                  LemonAnimationUtils.doingHideAnimation(mLoginRelativeLayout, 200,
                          new DoingAnimationListener() {

                              @Override
                              public void onDoingAnimationEnd() {
                                  // onDestroy may have cleared this field before the animation
                                  // ends, hence the null check.
                                  if (mLoginRelativeLayout != null) {
                                      mLoginRelativeLayout.setVisibility(View.GONE);
                                  }
                              }
                          });
              }
          });
          // 处理一下头部分
          Button mHeadBack = (Button) findViewById(R.id.head_back_button);
          mHeadBack.setOnClickListener(new OnClickListener() {

              @Override
              public void onClick(View v) {
                  finish();
              }
          });
          Button mHeadEditButton = (Button) findViewById(R.id.head_edit_button);
          mHeadEditButton.setOnClickListener(new OnClickListener() {

              @Override
              public void onClick(View v) {
                  try {
                      // There is nothing to edit when the history is empty, or when no adapter
                      // exists yet because the first read has not been handled.
                      if (mIsPlayHistoryEmpty || mPlayHistoryListViewAdapter == null) {
                          return;
                      }
                      if (mIsDeleteItemStatus) {
                          /* 当前已经是编辑状态，点击无效 */
                          return;
                      }
                      mIsDeleteItemStatus = true;
                      // Pull to refresh stays off in edit mode, so no cloud refresh rebuilds the
                      // VOD adapter while rows are being ticked.
                      mPlayHistoryXListView.setPullRefreshEnable(false);
                      mShowStatusRelativeLayout.setVisibility(View.INVISIBLE);
                      mEditStatusRelativeLayout.setVisibility(View.VISIBLE);
                      mDeleteLinearLayout.setVisibility(View.VISIBLE);
                      final Animation upAnim = AnimationUtils.loadAnimation(
                              PlayHistoryActivity.this, R.anim.bottom_up);
                      // The delete bar is made visible first and then slides up from the bottom.
                      mDeleteLinearLayout.startAnimation(upAnim);
                      mPlayHistoryListViewAdapter.setDeleleItemProperty(true);
                      mPlayHistoryListViewAdapter.notifyDataSetChanged();
                      // Both adapters enter delete mode together. The live adapter is created by
                      // the same read that creates the VOD adapter checked above.
                      mLiveHisAdapter.setDeleleItemProperty(true);
                      mLiveHisAdapter.notifyDataSetChanged();
                  } catch (Exception e) {
                  }
              }
          });
          Button mHeadCancelButton = (Button) findViewById(R.id.head_cancel_button);
          mHeadCancelButton.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  try {
                      if (mIsDeleteItemStatus == false) {
                          /* 当前非编辑状态，点击无效 */
                          return;
                      }
                      mIsDeleteItemStatus = false;
                      mShowStatusRelativeLayout.setVisibility(View.VISIBLE);
                      mEditStatusRelativeLayout.setVisibility(View.INVISIBLE);
                      // Refresh comes back only for a logged-in user, using the same rule as
                      // onResume.
                      if (isLogin()) {
                          mPlayHistoryXListView.setPullRefreshEnable(true);
                      } else {
                          mPlayHistoryXListView.setPullRefreshEnable(false);
                      }
                      final Animation downAnim = AnimationUtils.loadAnimation(
                              PlayHistoryActivity.this, R.anim.bottom_down);
                      // The bar is hidden only when the slide-down ends, so it stays visible while
                      // it animates out.
                      downAnim.setAnimationListener(new AnimationListener() {
                          @Override
                          public void onAnimationStart(Animation animation) {
                          }

                          @Override
                          public void onAnimationEnd(Animation animation) {
                              mDeleteLinearLayout.setVisibility(View.GONE);
                              // Resets the select-all button to the label it shows after clearing
                              // a selection, so the next time edit mode opens, a press selects
                              // everything.
                              mSelecAllButton.setText("\u5168\u9009");
                          }

                          @Override
                          public void onAnimationRepeat(Animation animation) {
                          }
                      });
                      mDeleteLinearLayout.startAnimation(downAnim);
                      mPlayHistoryListViewAdapter.setDeleleItemProperty(false);
                      // Both adapters leave delete mode and have their select-all flag cleared
                      // before redrawing.
                      mPlayHistoryListViewAdapter.setSelectAll(false);
                      mPlayHistoryListViewAdapter.notifyDataSetChanged();
                      mLiveHisAdapter.setDeleleItemProperty(false);
                      mLiveHisAdapter.setSelectAll(false);
                      mLiveHisAdapter.notifyDataSetChanged();
                  } catch (Exception e) {
                  }
              }
          });
          mSelecAllButton = (Button) findViewById(R.id.history_select_all);
          mSelecAllButton.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  try {
                      // Only the VOD adapter's flag decides the toggle, and the live adapter is
                      // set to match. Example: if the flag is false, both adapters become fully
                      // selected and the button switches label; a second press clears both.
                      if (mPlayHistoryListViewAdapter.getSelectAllFlag()) {
                          mSelecAllButton.setText("\u5168\u9009");
                          mPlayHistoryListViewAdapter.setSelectAll(false);
                          mLiveHisAdapter.setSelectAll(false);
                      } else {
                          mSelecAllButton.setText("\u53d6\u6d88\u5168\u9009");
                          mPlayHistoryListViewAdapter.setSelectAll(true);
                          mLiveHisAdapter.setSelectAll(true);
                      }
                      mPlayHistoryListViewAdapter.notifyDataSetChanged();
                      mLiveHisAdapter.notifyDataSetChanged();
                  } catch (Exception e) {
                  }
              }
          });
          Button mDeletButton = (Button) findViewById(R.id.history_delete_button);
          mDeletButton.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  try {
                      // Deletion goes ahead when either list has a ticked row. The dialog title
                      // differs only when both adapters report every row selected. Either confirm
                      // path calls deleteSelec on both adapters. With nothing ticked, a short
                      // toast is shown instead.
                      if (mPlayHistoryListViewAdapter.isSelecItem()
                              || mLiveHisAdapter.isSelecItem()) {
                          if (mPlayHistoryListViewAdapter.isSelecAllItem()
                                  && mLiveHisAdapter.isSelecAllItem()) {
                              /* 选择所有的项删除 */
                              DeleteCommitDialog deleteDialog = new DeleteCommitDialog(
                                      PlayHistoryActivity.this);
                              deleteDialog.setUserDefinedTitle("\u786e\u8ba4\u5220\u9664\u6240\u6709\u8bb0\u5f55\uff1f");
                              deleteDialog
                                      .setOnCertainButtonClickListener(new OnCertainButtonClickListener() {
                                          @Override
                                          public void onCertainButtonClick() {
                                              mPlayHistoryListViewAdapter.deleteSelec();
                                              mLiveHisAdapter.deleteSelec();
                                          }
                                      });
                              deleteDialog.show();
                          } else {
                              /* 删除选择的项 */
                              DeleteCommitDialog deleteDialog = new DeleteCommitDialog(
                                      PlayHistoryActivity.this);
                              deleteDialog.setUserDefinedTitle("\u786e\u8ba4\u5220\u9664\u8bb0\u5f55\uff1f");
                              deleteDialog
                                      .setOnCertainButtonClickListener(new OnCertainButtonClickListener() {
                                          @Override
                                          public void onCertainButtonClick() {
                                              mPlayHistoryListViewAdapter.deleteSelec();
                                              mLiveHisAdapter.deleteSelec();
                                          }
                                      });
                              deleteDialog.show();
                          }
                      } else {
                          Toast.makeText(PlayHistoryActivity.this, "\u8bf7\u9009\u62e9\u5220\u9664\u9879",
                                  Toast.LENGTH_SHORT).show();
                      }
                  } catch (Exception e) {
                  }
              }
          });
          mEmptyContainerRelativeLayout = (RelativeLayout) findViewById(R.id.container_empty_data_relative_layout);
          // No overscroll glow and no load-more footer. Only pull-down refresh is used, and
          // onResume switches it on or off according to login state.
          mPlayHistoryXListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
          mPlayHistoryXListView.setPullLoadEnable(false);
          SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
          mPlayHistoryXListView.setRefreshTime(getString(R.string.xlistview_header_last_time,
                          format2.format(new Date(System.currentTimeMillis()))));
          mPlayHistoryXListView.setXListViewListener(new IXListViewListener() {
              @Override
              public void onRefresh() {
                  // Every pull starts a fresh cloud request. The result comes back through
                  // MSG_GET_CLOUD_DATA_SUCCESS.
                  dealWithXListViewOnRefresh();
              }

              @Override
              public void onLoadMore() {
              }

              @Override
              public void onRightSlip() {
              }

              @Override
              public void onLeftSlip() {
              }
          });
          mPlayHistoryXListView.setOnItemClickListener(new OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, final int position,
                      long id) {
            	  // Taps are ignored in edit mode and while the click lock is held.
            	  if(mIsDeleteItemStatus || !mCanClickBoolean)
            	   {
            		  return;
            	   }
                  // The lock is set before the position check, so a tap on a header row also locks
                  // both lists for 5 seconds. removeMessages keeps only one unlock message
                  // pending.
                  mCanClickBoolean = false;
                  mHandler.removeMessages(MSG_CLICK);
                  mHandler.sendEmptyMessageDelayed(MSG_CLICK, MSG_CLICK_DURATION);
                  // 列表前面有两个头部视图，点播记录从位置2开始
                  if(position < 2  || position > mHisRecordBeans.size() + 1)
                  {
                	  // Example: with 3 VOD records, positions 2, 3 and 4 map to items 0, 1 and 2.
                	  // Positions 0 and 1 (the headers) and position 5 or higher return here.
                	  return;
                  }
                  if(mIsUseClickAnimation)
                  {
                		// With the click animation on, the record is looked up only when the
                		// animation ends, using the position captured at tap time.
                		final View mClickAnimationView = view.findViewById(R.id.click_animation_linear_layout);
                        LemonAnimationUtils.doingClickAnimation(mClickAnimationView, new DoingAnimationListener() {
                            @Override
                            public void onDoingAnimationEnd() {
                            	HisRecordDbBean hisRecordDbBean = mHisRecordBeans.get(position - 2);
                                // 跳转到点播界面
                                final Intent intent = new Intent();
                                // A vsetid equal to "danshipingid" also sends singleVideo and
                                // ScreenOrientation as true. Any other value, including null,
                                // sends only vsetid.
                                if (hisRecordDbBean.getVsetid() != null
                                        && hisRecordDbBean.getVsetid().equals(
                                                "danshipingid")) {
                                    intent.putExtra("vsetid", hisRecordDbBean.getVsetid());
                                    intent.putExtra("singleVideo", true);
                                    intent.putExtra("ScreenOrientation", true);
                                } else {
                                    intent.putExtra("vsetid", hisRecordDbBean.getVsetid());
                                }
                                // The remaining record fields are copied one by one into extras,
                                // along with fromHis set to true and a fixed wch string that is
                                // also used as the tracker category below.
                                intent.putExtra("listUrl", hisRecordDbBean.getListUrl());
                                intent.putExtra("category", hisRecordDbBean.getCategory());
                                intent.putExtra("cid", hisRecordDbBean.getCid());
                                intent.putExtra("hotUrl", hisRecordDbBean.getHotUrl());
                                intent.putExtra("vsetType", hisRecordDbBean.getVsetType());
                                intent.putExtra("wch", "\u64ad\u653e\u5386\u53f2");
                                intent.putExtra("fromHis", true);
                                intent.putExtra("pid", hisRecordDbBean.getPid());
                                intent.putExtra("title", hisRecordDbBean.getVideoTitle());
                                intent.putExtra("columnSo", hisRecordDbBean.getColumnSo());
                                intent.putExtra("vsetPageid",
                                        hisRecordDbBean.getVsetPageid());
                                intent.setClass(PlayHistoryActivity.this, VodPlayActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.task_slide_in_right,
                                        R.anim.task_slide_out_left);

                                // The tracker event is named after the video title, with the same
                                // fixed string used as its category.
                                MobileAppTracker.trackEvent(hisRecordDbBean.getVideoTitle(),
                                        "", "\u64ad\u653e\u5386\u53f2", 0,
                                        PlayHistoryActivity.this);
                            }
                        });
                  }
                  else
                  {
                	    // Without the animation, the player opens at once. A null record at this
                	    // index is skipped instead of opened.
                	    HisRecordDbBean hisRecordDbBean = mHisRecordBeans.get(position - 2);
                        // 跳转到点播界面
                        final Intent intent = new Intent();
                        if (hisRecordDbBean != null) {
                            if (hisRecordDbBean.getVsetid() != null
                                    && hisRecordDbBean.getVsetid().equals("danshipingid")) {
                                intent.putExtra("vsetid", hisRecordDbBean.getVsetid());
                                intent.putExtra("singleVideo", true);
                                intent.putExtra("ScreenOrientation", true);
                            } else {
                                intent.putExtra("vsetid", hisRecordDbBean.getVsetid());
                            }
                            intent.putExtra("listUrl", hisRecordDbBean.getListUrl());
                            intent.putExtra("category", hisRecordDbBean.getCategory());
                            intent.putExtra("cid", hisRecordDbBean.getCid());
                            intent.putExtra("hotUrl", hisRecordDbBean.getHotUrl());
                            intent.putExtra("vsetType", hisRecordDbBean.getVsetType());
                            intent.putExtra("wch", "\u64ad\u653e\u5386\u53f2");
                            intent.putExtra("fromHis", true);
                            intent.putExtra("pid", hisRecordDbBean.getPid());
                            intent.putExtra("title", hisRecordDbBean.getVideoTitle());
                            intent.putExtra("columnSo", hisRecordDbBean.getColumnSo());
                            intent.putExtra("vsetPageid", hisRecordDbBean.getVsetPageid());
                            intent.setClass(PlayHistoryActivity.this, VodPlayActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.task_slide_in_right,
                                    R.anim.task_slide_out_left);
                            MobileAppTracker.trackEvent(hisRecordDbBean.getVideoTitle(),
                                    "", "\u64ad\u653e\u5386\u53f2", 0,
                                    PlayHistoryActivity.this);
                        }
                  }
                }
          });
          mLiveHisListView.setOnItemClickListener(new OnItemClickListener() {

              @Override
              public void onItemClick(AdapterView<?> parent, View view, final int position,
                      long id) {
            	  if(mIsDeleteItemStatus || !mCanClickBoolean)
           	       {
           		     return;
           	       }
                  // Shares the lock with the VOD list, so a tap here also blocks VOD rows for 5
                  // seconds.
                  mCanClickBoolean = false;
                  mHandler.removeMessages(MSG_CLICK);
                  mHandler.sendEmptyMessageDelayed(MSG_CLICK, MSG_CLICK_DURATION);
                  // Positions index the live adapter's own items directly. With 2 live records,
                  // only positions 0 and 1 pass.
                  if(position < 0 || position > mLiveHisAdapter.getItems().size() - 1)
                  {
                	  return;
                  }
                  if(mIsUseClickAnimation)
                  {
                	  final View mClickAnimationView = view.findViewById(R.id.live_click_animation_linear_layout);
                      LemonAnimationUtils.doingClickAnimation(mClickAnimationView, new DoingAnimationListener() {
                          @Override
                          public void onDoingAnimationEnd() {
                        	  // At animation end the record is taken from the adapter's items, not
                        	  // from mLiveHisBeans.
                        	  List<LiveHisBean> liveHisBeans = mLiveHisAdapter.getItems();
                              LiveHisBean liveHisBean = liveHisBeans.get(position);
                              // 跳转到直播
                              Intent intent = new Intent();
                              // The live player receives the stream URLs, the share link and the
                              // channel details from the record, plus the same fixed wch string
                              // the VOD path sends.
                              intent.putExtra("liveUrl", liveHisBean.getLiveUrl());
                              intent.putExtra("p2pUrl", liveHisBean.getP2pUrl());
                              intent.putExtra("shareURL", liveHisBean.getShareUrl());
                              intent.putExtra("channelTitle",
                                      liveHisBean.getShowChannel());
                              intent.putExtra("ChannelUrl",
                                      liveHisBean.getChannelListUrl());
                              intent.putExtra("ChannelId", liveHisBean.getChannelId());
                              intent.putExtra("ChannelCat", liveHisBean.getCatTitle());
                              intent.putExtra("wch", "\u64ad\u653e\u5386\u53f2");
                              intent.setClass(PlayHistoryActivity.this, LivePlayActivity.class);
                              startActivity(intent);
                              overridePendingTransition(R.anim.task_slide_in_right,
                                      R.anim.task_slide_out_left);
                              MobileAppTracker.trackEvent(liveHisBean.getShowChannel(),
                                      "", "\u64ad\u653e\u5386\u53f2", 0,
                                      PlayHistoryActivity.this);
                          }
                      });
                  }
                  else
                  {
                      try {
                          // Same lookup as the animated branch. The try block means a failed
                          // lookup or launch simply does nothing.
                          List<LiveHisBean> liveHisBeans = mLiveHisAdapter.getItems();
                          LiveHisBean liveHisBean = liveHisBeans.get(position);
                          // 跳转到直播
                          Intent intent = new Intent();
                          intent.putExtra("liveUrl", liveHisBean.getLiveUrl());
                          intent.putExtra("p2pUrl", liveHisBean.getP2pUrl());
                          intent.putExtra("shareURL", liveHisBean.getShareUrl());
                          intent.putExtra("channelTitle", liveHisBean.getShowChannel());
                          intent.putExtra("ChannelUrl", liveHisBean.getChannelListUrl());
                          intent.putExtra("ChannelId", liveHisBean.getChannelId());
                          intent.putExtra("ChannelCat", liveHisBean.getCatTitle());
                          intent.putExtra("wch", "\u64ad\u653e\u5386\u53f2");
                          intent.setClass(PlayHistoryActivity.this, LivePlayActivity.class);
                          startActivity(intent);
                          overridePendingTransition(R.anim.task_slide_in_right,
                                  R.anim.task_slide_out_left);
                          MobileAppTracker.trackEvent(liveHisBean.getShowChannel(), "",
                                  "\u64ad\u653e\u5386\u53f2", 0, PlayHistoryActivity.this);
                      } catch (Exception e) {
                      }
                  }
                  
              }
          });
      }
      
      private void initLoginOrLogoutView() {
          SharedPreferences preferences = this.getSharedPreferences("user_info",
                  Context.MODE_PRIVATE);
          // An empty or missing nickname in the user_info preferences means logged out. isLogin
          // uses the same test, so the prompt's visibility and the refresh switch in onResume
          // follow the same stored value.
          String mNickName = preferences.getString("nicknm", "");
          if (StringTools.isEmpty(mNickName)) {
              mLoginRelativeLayout.setVisibility(View.VISIBLE);
          } else {
              mLoginRelativeLayout.setVisibility(View.GONE);
          }
      }

      /**
       * 判断用户是否登录
       * 
       * @return true 表示已经登录，false表示未登录
       */
      private boolean isLogin() {
          SharedPreferences preferences = this.getSharedPreferences("user_info",
                  Context.MODE_PRIVATE);
          // Login is inferred only from a stored nickname. No session or token is checked here.
          String mNickName = preferences.getString("nicknm", "");
          if (StringTools.isEmpty(mNickName)) {
              return false;
          } else {
              return true;
          }
      }
      
      @Override
      protected void onUserLeaveHint() {
          super.onUserLeaveHint();
          // The user opens another screen, a player say: a screen-off seen there does not count.
          mIsUserLeaving = true;
      }

      @Override
      protected void onPause() {
          super.onPause();
          if (MainActivity.isOpenGridSum) {
              MobileAppTracker.onPause(this);
          }
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
          // Touches that no child view consumes are passed to the gesture helper, and its result
          // is returned as the activity's own.
          return mGestureHelper.onTouchEvent(event);
      }

      @Override
      public boolean dispatchTouchEvent(MotionEvent ev) {
          // Every event is shown to the gesture helper before normal dispatch, so a right fling
          // over the list can still close the screen while the list keeps receiving the event.
          mGestureHelper.onTouchEvent(ev);
          return super.dispatchTouchEvent(ev);
      }
      
      @Override
      public void finish() {
          super.finish();
          // The flag is cleared here as well as in onDestroy, so handler messages stop once
          // finishing begins. The transition override comes right after finish so that it applies
          // to this close.
          mIsActivityAlive = false;
          overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
      }

      @Override
      protected void onDestroy() {
          super.onDestroy();
          // Only MSG_CLICK is removed. Any other message still pending is dropped by the alive
          // check in the handler.
          mIsActivityAlive = false;
          if (mLiveHisAdapter != null) {
              // Tells the live adapter that its activity is gone before the references below are
              // cleared.
              mLiveHisAdapter.setAcitvityDestory(true);
          }
          mHandler.removeMessages(MSG_CLICK);
          mShowStatusRelativeLayout = null;
          mEditStatusRelativeLayout = null;
          mEmptyContainerRelativeLayout = null;
          mPlayHistoryXListView = null;
          mPlayHistoryListViewAdapter = null;
          if (mHisRecordBeans != null) {
              mHisRecordBeans.clear();
              mHisRecordBeans = null;
          }
          mGestureHelper = null;
          mDeleteLinearLayout = null;
          mLoginRelativeLayout = null;
          mLoginTextView = null;
          mLoginButton = null;
          mEmptyContainerRelativeLayout = null;
          mPlayHistoryXListView = null;
          mLiveHisListView = null;
          mLiveHisAdapter = null;
          if (mLiveHisBeans != null) {
              mLiveHisBeans.clear();
              mLiveHisBeans = null;
          }
          mHeadView = null;
          mLiveHisTextView = null;
          mVodHisTextView = null;
          mSelecAllButton = null;
          // Pairs with the registration in onCreate, so the receiver is unregistered exactly once
          // per instance.
          unregisterReceiver(mScreenBroadcastReceiver);
      }
      
      /**
       * Set by the receiver and consumed by the next onResume, which then skips the reload.
       */
      private boolean mIsScreenOff = false;
      /**
       * Set in onUserLeaveHint and cleared at the end of onResume. While it is true, a screen-off
       * does not mark mIsScreenOff.
       */
      private boolean mIsUserLeaving = false;
      private BroadcastReceiver mScreenBroadcastReceiver = new BroadcastReceiver() {
  		@Override
  		public void onReceive(Context context, Intent intent) {
  			// Only ACTION_SCREEN_OFF is registered, yet the action is still compared before acting
  			// on it.
  			String action = intent.getAction();
  			if(Intent.ACTION_SCREEN_OFF.equals(action)) {
  				// This is consumed by the next onResume, which then skips the reload, unless the
  				// screen went off while another screen that the user opened was in front.
  				mIsScreenOff = !mIsUserLeaving;
  			}
  		}
  	};
  }
