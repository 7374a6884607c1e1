/*
 * Full-screen image viewer. The URL list from the launching intent becomes one inflated page per
 * URL in a ViewPager, and the page whose URL matches the "imgurl" extra is shown first. Each page
 * load fetches a bitmap with Glide and fits it to the screen through the shared imageMatrix; only
 * then is the activity attached as the pager's touch listener. Touches drive a mode switch (none,
 * drag, zoom) that rebuilds imageMatrix from savedMatrix, then recentres it, clamps it and decides
 * whether the pager may swipe. A double tap toggles a fixed zoom, every final finger lift toggles
 * the text bar, and a still hold opens a popup that saves the bitmap to external storage. The
 * image fields imageView, loadingLayout, bitmap and imageMatrix describe only the current page and
 * are reassigned on each page change.
 */
package com.raltalia.chat.ui.activity.searchresult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.HomeSearchBean;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.common.BaseActivity;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.weight.ImagePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

public class ShowWebImageActivity extends MVPBaseActivity<SearchResultContract.SearchView, SearchResultPresenter> implements SearchResultContract.SearchView, View.OnTouchListener{
    private TextView titleView=null;
    private String titleText=null;
    /**
     * imageUrlList holds the intent's URLs. After setImages, pageImageList refers to this same
     * list object.
     */
    List<String> imageUrlList =new ArrayList<>();
    List<String> pageImageList=new ArrayList<>();
    ViewPager viewPager;
    /**
     * One inflated page per URL, built in setImages, where index i shows imageUrlList entry i. The
     * adapter adds and removes these same view objects and never creates new ones.
     */
    ArrayList<View> pageViews=new ArrayList<>();
    private ShowWebImageActivity.ImagePagerAdapter pagerAdapter;
    LayoutInflater inflater;
    String imageUrl;
    DisplayMetrics displayMetrics;
    private Matrix tempMatrix=new Matrix();
    RectF tempRect;
    float imageHeight;
    /**
     * Snapshot of imageMatrix taken when a drag or pinch starts. Each move rebuilds imageMatrix
     * from it plus the gesture's total offset or scale, so increments from successive moves do not
     * compound.
     */
    Matrix savedMatrix=new Matrix();
    static final int MODE_NONE=0;//缺省操作
    static final int MODE_DRAG=1;//拖拽操作
    static final int MODE_ZOOM=2;//伸缩操作
    static final float DOUBLE_TAP_SCALE=3.0f;//双击
    static final int DOUBLE_TAP_TIMEOUT=300;//双击判断时间
    /**
     * Reset to MODE_NONE on every first-finger down. It becomes MODE_DRAG only when the image is
     * already zoomed, becomes MODE_ZOOM when a second finger lands, and returns to MODE_NONE when
     * a finger lifts while others remain.
     */
    int touchMode=MODE_NONE;
    PointF startPoint=new PointF();//起始点
    PointF midPoint=new PointF();
    /**
     * Finger spacing at the start of a pinch. The pinch scale is the current spacing divided by
     * it, e.g. 200 px growing to 300 px gives 1.5.
     */
    float oldDistance=1f;
    /**
     * Event time of the previous first-finger down, compared against the next one to detect a
     * double tap.
     */
    long lastEventTime=0;
    /**
     * Factor that zoomAt applies around the tap point when a double tap zooms in.
     */
    float doubleTapScaleValue=4f;
    float fitScaleX;
    private final String SLIDE_RIGHT_TAG="SLIDE_RIGHT";//向右滑动标签
    private final String SLIDE_LEFT_TAG="SLIDE_LEFT";//向左滑动标签
    /**
     * Last horizontal drag direction. It is set only by moves in MODE_DRAG, persists between
     * gestures, and is read by updateSlideState after every touch event.
     */
    private String slideDirection="INMOVE";

    /**
     * 移动事件标签，
     * 用来判断图片缩放后是否可以滑动ViewPager
     */
    private final String MOVE_TAG="INMOVE";
    boolean enabled=true;
    /**
     * Returned from onTouch. True consumes the event, so the ViewPager's own touch handling does
     * not run; false lets the pager swipe.
     */
    boolean canSlide;
    private long lastClickTime;
    private long hideDelay=8000;
    float scaleFlag;
    RelativeLayout toolbarLayout;
    int pageIndex;
    int currentIndex=0;
    float originalWidth;
    float originalHeight;
    ImageView imageView;
    ImageView closeButton;
    View contentView;
    TextView descriptionView;
    String[] imageUrlArray;
    String[] imageNameArray;
    float imageWidth;
    Timer longPressTimer;
    private ViewTreeObserver viewTreeObserver;
    float fitScale;
    Bitmap bitmap;
    private Map<Bitmap,String> bitmapTags=Collections.synchronizedMap(new WeakHashMap<Bitmap, String>());
    private ExecutorService executor;
    //当前的图片URL
    String currentImageUrl;
    float scaleFlag2;
    int unusedIndex;
    LinearLayout loadingLayout;
    //保存图片的缩放值
    float savedScale=0f;
    float baseHeight,baseWidth;
    float restoreScale;
    float pivotY;
    float currentScale;
    //记录首次缩放
    boolean firstMove=true;
    ImagePopupWindow menuPopup;
    RelativeLayout cancelLayout;
    boolean savedFlag;
    float pivotX;
    private long lastUpTime;
    private long lastDownTime;
    /**
     * Indicate whether the image is zoomed
     */
    boolean zoomed;
    private ProgressBar progressBar;
    public  RelativeLayout saveLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.show_webimage;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showSearchResults(List<SearchResultBean.DataBeanX.DataBean> data) {

    }

    @Override
    public void showHomeSearchResults(List<HomeSearchBean.DataBean> data) {

    }
    /**
     * 计算触碰点之间的距离
     * @param event
     * @return
     */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers; e.g. pointers at (0,0) and (30,40) give 50.
        float x=event.getX(0)-event.getX(1);
        float y=event.getY(0)-event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //根据图片位置和滑动方向判断是否拦截滑动
    private void updateSlideState(String direction) {

        // Maps the bitmap bounds through imageMatrix to get the on-screen rectangle. Only an image
        // wider than the screen can set canSlide to true, so at fit size the pager always keeps
        // the swipe.
        float widthPixels = displayMetrics.widthPixels;
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(rect);
        float imageWid = rect.width();
        // Branches are tried in order. E.g. on a 1080 px screen, an image mapped to left -200 and
        // right 2000 is 2200 wide with both edges off-screen, so the first branch sets true
        // whatever the direction.
        if(imageWid>widthPixels&&rect.left<0&&rect.right>widthPixels) {
            canSlide = true;
        }else if(imageWid>widthPixels&&rect.left>0&&direction.equals(SLIDE_LEFT_TAG)){
            // 放大后左侧右移
            canSlide = true;
        }else if(imageWid>widthPixels&&rect.left>=0&&direction.equals(SLIDE_RIGHT_TAG)){
            // 左侧已到边缘不能右移
            canSlide = false;
        }else if(imageWid>widthPixels&&rect.right<=widthPixels&&direction.equals(SLIDE_RIGHT_TAG)){
            // 放大后右侧左移
            canSlide = true;
        }else if(imageWid>widthPixels&&rect.right<=widthPixels&&direction.equals(SLIDE_LEFT_TAG)){
            // 右侧已到边缘不能左移
            canSlide = false;
        }else if(imageWid<=widthPixels){
            canSlide=false;
        }else{
            canSlide=false;
        }
    }

    /**
     * 判断缩放后是否超出了界限
     */
    private void limitZoom() {
        //定义初始化矩阵
        float[] values = new float[9];
        //将初始化矩阵测值赋给初始化矩阵
        imageMatrix.getValues(values);
        //判断当前为伸缩模式
        if (touchMode==MODE_ZOOM) {
            //判断缩放大小是否小于初始尺寸大小
            if (values[Matrix.MSCALE_X] < fitScale) {
                // Below fitScale the matrix is replaced rather than adjusted. setScale drops any
                // translation, and constrainCurrent below recentres the result.
                scaleFlag = 0;
                imageMatrix.setScale(fitScale, fitScale);
            }
            //判断缩放的大小是否大于8f
            if (values[Matrix.MSCALE_X] > 8f) {
                // Above 8 the pinch falls back to the snapshot taken when the second finger
                // landed. That gesture's scaling is discarded rather than clamped to exactly 8.
                imageMatrix.set(savedMatrix);

            }
        }
        //保证任何时候图片边缘不会出现空白
        constrainCurrent();
    }

    /**
     *如果图片小于屏幕宽度，则居中显示
     */
    private void centerImage() {
        // Computes one translation from the mapped bitmap rectangle. An axis shorter than the
        // screen is centred, and a longer axis is pulled so that no gap shows at its edges.
        float dx=0;
        float dy=0;
        RectF rectF=new RectF(0,0,bitmap.getWidth(),bitmap.getHeight());
        imageMatrix.mapRect(rectF);
        float imageHeight=rectF.height();
        float imageWidth=rectF.width();
        float height=displayMetrics.heightPixels;
        float width=displayMetrics.widthPixels;
        if (imageHeight<height) {
            // E.g. a 1920 px screen and an image mapped to top 100 with height 800 give dy =
            // (1920-800)/2 - 100 = 460, which moves the top to 560.
            dy=((height-imageHeight)/2-rectF.top);
            System.out.println("位移："+dy);
        }else {
            //判断当前图片的高度是否大于屏幕的高度
            if (rectF.top>0) {
                //下移
                dy=-rectF.top;
            }
            if (rectF.bottom<height) {
                dy=height-rectF.bottom;
            }
        }
        if (imageWidth<width) {
            dx=(width-imageWidth)/2-rectF.left;
        }else {
            if (rectF.left>=0) {
                dx=-rectF.left;
            }
            if (rectF.right<=width) {
                //右移
                dx=width-rectF.right;
            }
        }
        imageMatrix.postTranslate(dx,dy);
    }

    /**
     *实现边界值的处理
     */
    private void constrainCurrent() {
        // Clamps both axes. It runs after each fit and, through limitZoom, after every touch
        // event.
        constrainMatrix(true, true);
    }

    /**
     * 计算适应屏幕的缩放比例，图片大于屏幕时缩小
     */
    private void computeFitScale() {
        // fitScale is the smaller of the two ratios, so the whole image fits on screen. E.g. a
        // 2160x1080 bitmap on a 1080x1920 screen gives min(0.5, 1.78) = 0.5.
        float fitScaleW=displayMetrics.widthPixels/(float)bitmap.getWidth();
        float fitScaleH=displayMetrics.heightPixels/(float)bitmap.getHeight();
        fitScale=Math.min(fitScaleW,fitScaleH);
        // The matrix is only shrunk here. fitScale is stored in every case and later serves as the
        // zoom floor in limitZoom and as the reset scale in zoomAt.
        if (fitScale<1) {
            imageMatrix.postScale(fitScale,fitScale);
        }
    }

    /**
     * 保存图片到本地相册
     */
    public void saveBitmap(Bitmap bitmap) {

        // Posts to the main looper, so the write runs on the UI thread after the current event
        // finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // The file name is the current time in milliseconds, under a "Chat" folder of
                // external storage. On success a broadcast asks the media scanner to index the new
                // file.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Chat"+File.separator+System.currentTimeMillis()+".jpg";
                if( ImageUtils.save(bitmap,filePath, Bitmap.CompressFormat.JPEG)){
                    BaseActivity.showToast("图片已保存到"+filePath, Toast.LENGTH_LONG);
                    Uri uri = Uri.fromFile(new File(filePath));
                    Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                }else {
                    BaseActivity.showMessage("保存失败，请重试");
                }
            }
        });
    }

    /**
     * 加载图片
     * @param currentPage
     */
    public void showPage(int currentPage) {
        // get() throws for an index outside the list, so only null entries are skipped. The image
        // loads asynchronously, and the touch listener is attached only once a bitmap arrives. An
        // image that arrives after its page was left is dropped.
        if (imageUrlList.get(currentPage) != null) {
            // Points the shared imageView and loadingLayout fields at this page's views. pageImage
            // captures the current view, so the callback can tell whether another page has been
            // shown since the load began.
            currentImageUrl=imageUrlList.get(currentPage);
            imageView=pageViews.get(currentPage).findViewById(R.id.iv);
            loadingLayout=pageViews.get(currentPage).findViewById(com.raltalia.chat.R.id.progress);
            loadingLayout.setVisibility(View.VISIBLE);
            final ImageView pageImage=imageView;
            Glide.with(this).asBitmap().load(currentImageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,  @Nullable Transition<? super Bitmap> transition) {
                    if (pageImage!=imageView) {
                        return;
                    }
                    bitmap=resource;
                    loadingLayout.setVisibility(View.GONE);
                    if (bitmap != null) {
                        fitInitialImage();
                        viewPager.setOnTouchListener(ShowWebImageActivity.this);
                    }
                }
            });
        }
        TextView countView=findViewById(R.id.tv_count);
        // The counter is 1-based, e.g. index 0 of 5 pages reads "1/5".
        countView.setText(currentPage+1+"/"+pageViews.size());
    }
    public void showSavePopup() {
        // Each call creates and shows a new popup at the bottom of the root view.
        menuPopup = new ImagePopupWindow(this);
        menuPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        cancelLayout=menuPopup.cancelLayout;
        saveLayout=menuPopup.saveLayout;
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
            }
        });
        // Saves whatever the bitmap field holds at click time.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBitmap(bitmap);
                menuPopup.dismiss();
            }
        });
    }

    /**
     * 将图片处理成适合屏幕宽度的图片
     */
    public void fitInitialImage() {
        // Starts from a fresh identity matrix, so any zoom or pan from the previous page is
        // discarded.
        imageMatrix =new Matrix();
        zoomed=false;
        originalWidth=bitmap.getWidth();
        originalHeight=bitmap.getHeight();
        float trueWidth=displayMetrics.widthPixels;
        float trueHeight=displayMetrics.heightPixels;
        float scaleW=trueWidth/originalWidth;
        float scaleH=trueHeight/originalHeight;
        // This local shadows the fitScale field. Here only images smaller than the screen (ratio
        // above 1) are enlarged; the field itself is set afterwards by computeFitScale in
        // refreshImageMatrix.
        float fitScale = Math.min(scaleW, scaleH);
        float dx=0;
        float dy=0;
        if (fitScale>1.0) {
            imageMatrix.postScale(fitScale, fitScale);
            RectF rectF=new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // These are read before mapRect, so imageHeight and imageWidth hold the bitmap's
            // unscaled size.
            imageHeight=rectF.height();
            imageWidth=rectF.width();
            imageMatrix.mapRect(rectF);
            // The offsets use the unscaled original size. Any remaining offset is corrected by
            // constrainCurrent, which centres each axis shorter than the screen.
            if (fitScale==scaleW) {
                if (originalHeight<trueHeight) {
                    dy=(trueHeight-originalHeight)/2-rectF.top;
                }
            }else if (fitScale==scaleH) {
                if (originalWidth<trueWidth) {
                    dx=(trueWidth-originalWidth)/2-rectF.left;
                }
            }
        }
        imageMatrix.postTranslate(dx,dy);
        imageView.setImageBitmap(bitmap);
        loadingLayout.setVisibility(View.GONE);
        refreshImageMatrix();
    }

    /**
     * 设置矩阵操作，显示图片
     */
    public void refreshImageMatrix() {
        // The order matters: computeFitScale may shrink the matrix, and only then can
        // constrainCurrent centre or clamp the final size. E.g. a 2160x1080 bitmap on a 1080x1920
        // screen is not scaled in fitInitialImage, is shrunk here to 1080x540, and is then moved
        // down by (1920-540)/2 = 690.
        computeFitScale();
        constrainCurrent();
        imageView.setImageMatrix(imageMatrix);
    }
    /**
     * 创建图片ViewPager
     * @return
     */
    public View createPageView() {
        // Inflating with a null parent leaves the view unattached, so the adapter can add it to
        // the pager later. After setImages, imageView and loadingLayout refer to the last page
        // built until showPage reassigns them.
        View view=getLayoutInflater().inflate(R.layout.page_test, null);
        imageView = view.findViewById(R.id.iv);
        loadingLayout=view.findViewById(com.raltalia.chat.R.id.progress);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //初始化ViewPager
        viewPager = findViewById(R.id.viewpager);
        //初始化文字栏
        toolbarLayout=findViewById(R.id.layout_text);
        closeButton = findViewById(com.raltalia.chat.R.id.image);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Without an "image" extra the list stays empty, the pager has no pages and no image is
        // loaded.
        if (getIntent().hasExtra("image")) {
            imageUrlList.addAll(getIntent().getStringArrayListExtra("image"));
        }
        imageUrl=getIntent().getStringExtra("imgurl");
        pagerAdapter =  new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setImages(imageUrlList);
        // The match is case-insensitive. If nothing matches, including when imgurl is absent,
        // showPage is not called here, so no bitmap loads and the touch listener stays unattached
        // until the user changes page.
        for (int i = 0; i < imageUrlList.size(); i++) {
            if (imageUrlList.get(i).equalsIgnoreCase(imageUrl)) {
                showPage(i);
                viewPager.setCurrentItem(i);
                break;
            }
        }
        //加载ViewPager滑动监听
        if(imageUrlList.size()>1) {
            // The listener is added after the initial setCurrentItem, so selecting the start page
            // does not run showPage a second time. A single image has no page changes to listen
            // for.
            viewPager.setOnPageChangeListener(pageChangeListener);
        }
    }
    public ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Loads the newly selected page and flips the text bar's visibility, as a finger lift
            // does.
            showPage(position);
            if (toolbarLayout.getVisibility()==View.VISIBLE){
            toolbarLayout.setVisibility(View.GONE);
            }else {
                toolbarLayout.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Position of the first finger's down. It is compared on move and on up to tell a still press
     * from a swipe.
     */
    int downX=0;
    int downY=0;
    //实现长按手势
    private Handler handler=new Handler();
    /**
     * Set when a double tap is detected; while it is true, a first-finger down schedules no save
     * popup. A move of at least 5 px on both axes, and every final finger lift, clear it.
     */
    private boolean longPressed=false;
    //长按后弹出保存菜单的任务
    private Runnable savePopupTask=new Runnable() {
        @Override
        public void run() {
            showSavePopup();
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Switching on the masked action ignores the pointer index bits, so a second finger
        // arrives as ACTION_POINTER_DOWN.
        int action = event.getAction();
        switch (action&MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                lastDownTime=System.currentTimeMillis();
                downX=(int)event.getX();
                downY=(int)event.getY();
                // Schedules the save popup 350 ms ahead. A move beyond 50 px, a second finger, a
                // quick lift or a double tap cancels it, so only a still hold longer than 350 ms
                // opens the popup.
                if (!longPressed){
                    handler.postDelayed(savePopupTask,350);
                }
                onPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX=(int) event.getX();
                int moveY=(int) event.getY();
                //判断移动距离
                int mx=Math.abs(moveX-downX);
                int my=Math.abs(moveY-downY);
                Log.e("mouse","UP-->absMx="+mx+"; absMx="+mx);
                // Beyond 50 px on either axis the gesture counts as a swipe and the pending popup
                // is cancelled. Smaller drift keeps the popup pending.
                if(mx>50||my>50){
                    //正在滑动界面，不用长按
                    handler.removeCallbacks(savePopupTask);
                    longPressed=false;

                }

                if (my>=5&&mx>=5){
                    //手指已移动，不用长按
                    longPressed=false;
                }
                // A drag rebuilds the matrix from savedMatrix plus the total offset since the
                // down. The sign of that x offset records the direction that updateSlideState
                // uses.
                if(touchMode==MODE_DRAG){
                    float dx=event.getX()-startPoint.x;
                    float dy=event.getY()-startPoint.y;
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(dx, dy);
                    if (event.getX()-startPoint.x<0){
                        slideDirection=SLIDE_LEFT_TAG;
                    }else if (event.getX()-startPoint.x>0){
                        slideDirection=SLIDE_RIGHT_TAG;
                    }
                    else{
                        slideDirection=MOVE_TAG;
                    }
                }else if(touchMode==MODE_ZOOM){
                    // E.g. fingers 200 px apart at the start and 300 px now give scale 1.5,
                    // applied to savedMatrix about the midpoint fixed when the second finger
                    // landed. Any pinch, including a shrink, marks the image as zoomed.
                    float newDistance=spacing(event);
                    float scale=newDistance/oldDistance;
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    zoomed=true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers ends the pinch without starting a drag; a drag
                // needs a new first-finger down.
                touchMode=MODE_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for the pinch: distance, matrix and midpoint at the moment the second
                // finger lands. A pinch is no long press.
                handler.removeCallbacks(savePopupTask);
                oldDistance=spacing(event);
                savedMatrix.set(imageMatrix);
                computeMidPoint(midPoint,event);
                touchMode=MODE_ZOOM;
                //多触点
                // 清除第一次标志
                firstMove=false;
                break;
            case MotionEvent.ACTION_UP:
                scaleFlag=savedScale;
                if(toolbarLayout.getVisibility()==View.VISIBLE){
                    toolbarLayout.setVisibility(View.GONE);
                }else {
                    toolbarLayout.setVisibility(View.VISIBLE);
                }

                //单点触屏事件
                lastUpTime=System.currentTimeMillis();
                int upX=(int) event.getX();
                int upY=(int)event.getY();
                //判断移动距离
                int movedX=Math.abs(upX-downX);
                int movedY=Math.abs(upY-downY);
                Log.e("mouse","UP-->mx="+movedX+"; my="+movedY);
                // A lift within 50 px of the down and at most 350 ms after it is a tap, so the
                // pending popup is cancelled.
                if(movedX<=50&&movedY<=50&&lastUpTime-lastDownTime<=350){
                    handler.removeCallbacks(savePopupTask);
                }
                if(longPressed){
                    longPressed=false;
                }
                break;
            default:
                if(longPressTimer!=null){
                    longPressTimer.cancel();
                    longPressTimer=null;
                }
                break;
        }
        // After every event, once a bitmap exists, the code recentres the image, decides canSlide
        // from the new position, shows the matrix and then checks the zoom range.
        if(bitmap!=null) {
            centerImage();
            updateSlideState(slideDirection);
            imageView.setImageMatrix(imageMatrix);
            //判断是否超出限定的缩放范围
            limitZoom();
        }
        return canSlide;
    }

    public Bitmap getBitmapFromDrawable(Drawable drawable) {

        // The cast is unchecked, so only a BitmapDrawable may be passed; null gives null.
        if (drawable!=null) {
            return (((BitmapDrawable)drawable).getBitmap());

        }
        return null;
    }
    //限定移动范围
    protected void constrainMatrix(boolean horizontal, boolean vertical) {
        // Measures on a copy, then post-translates imageMatrix once with both offsets; a disabled
        // axis gets offset 0. On each axis, an image shorter than the screen is centred; otherwise
        // a gap at the start edge is closed first, or else a gap at the end edge.
        Matrix m=new Matrix();
        m.set(imageMatrix);
        float dx=0;
        float dy=0;
        RectF rectF=new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rectF);
        float height=rectF.height();
        float width=rectF.width();
        if (vertical) {
            int screenHeight=displayMetrics.heightPixels;
            if (height<screenHeight) {
                dy=(screenHeight-height)/2-rectF.top;
            }else if (rectF.top>0){
                dy=-rectF.top;
            }else if (rectF.bottom<screenHeight){
                // Aligns the bottom to the ImageView's own height rather than the display height.
                dy=imageView.getHeight()-rectF.bottom;
            }
        }
        if (horizontal) {
            float screenWidth=displayMetrics.widthPixels;
            // E.g. on a 1080 px screen, an image 2000 px wide with its left edge at 50 gets dx =
            // -50, which puts the left edge at 0.
            if (width<screenWidth) {
                dx=(screenWidth-width)/2-rectF.left;
            }else if (rectF.left>0){
                dx=-rectF.left;
            }else if(rectF.right<screenWidth){
                dx=screenWidth-rectF.right;
            }
        }
        imageMatrix.postTranslate(dx,dy);

    }

    private Matrix imageMatrix;

    /**
     * 计算触碰点的中心坐标
     * @param point
     * @param event
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        // Average of pointers 0 and 1, e.g. (100,200) and (300,400) give (200,300). This point is
        // the pivot for the whole pinch.
        float x=event.getX(0)+event.getX(1);
        float y=event.getY(0)+event.getY(1);
        point.set(x/2, y/2);
    }

    /**
     * 是否产生双击事件
     * @param event
     */
    public void onPointerDown(MotionEvent event) {
        // A down less than DOUBLE_TAP_TIMEOUT ms after the previous down is a double tap and
        // toggles the zoom. Otherwise, only when the image is zoomed, it snapshots the matrix and
        // start point for a drag. An unzoomed single touch leaves touchMode at MODE_NONE.
        touchMode=MODE_NONE;
        if (event.getPointerCount()==1) {
            if (event.getEventTime()-lastEventTime<DOUBLE_TAP_TIMEOUT) {
                zoomAt(doubleTapScaleValue,doubleTapScaleValue,event.getX(),event.getY());
                longPressed=true;
                handler.removeCallbacks(savePopupTask);
            }else if (zoomed) {
                touchMode=MODE_DRAG;
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(),event.getY());
            }
        }
        // Updated on every first-finger down, so three quick taps count as a double tap on the
        // second and again on the third.
        lastEventTime=event.getEventTime();
    }

    /**
     *还原，放大图片
     * @param scaleX
     * @param scaleY
     * @param focusX
     * @param focusY
     */
    private void zoomAt(float scaleX, float scaleY, float focusX, float focusY) {
        // Zooming out resets to fitScale with no translation; the centring in onTouch runs
        // afterwards. Zooming in multiplies by doubleTapScaleValue around the tap point, e.g. with
        // fitScale 0.5 the overall scale becomes 2.
        if (zoomed) {
            imageMatrix.reset();
            imageMatrix.postScale(fitScale,fitScale);
            zoomed=false;
            scaleFlag=0;
        }else {
            scaleFlag=3;
            imageMatrix.postScale(doubleTapScaleValue,doubleTapScaleValue,focusX,focusY);
            zoomed=true;
        }
        imageView.setImageMatrix(imageMatrix);
    }
    /**
     * 图片ViewPager适配器
     *
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context context;
        String unusedTitle;
        public ImagePagerAdapter(Context context) {
            this.context=context;
        }

        public void setImages(List<String> images) {
            // Keeps the list by reference, and each call appends one page view per entry to those
            // already in pageViews.
            ShowWebImageActivity.this.pageImageList=images;
            for (int i = 0; i < pageImageList.size(); i++) {
                pageViews.add(createPageView());
            }
            notifyDataSetChanged();
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public int getCount() {
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }


    }
}
