/*
 * Runs the launch screen. onCreate reads the package version code, initialises DeviceManager and
 * posts message 1000 to the view handler while the launch picture shows. showGuideOrLogin then
 * either shows three guide images in a ViewPager with a page-dot image, or goes straight to
 * LoginActivity. On the guide, onTouch ends the screen when the user drags left more than 60
 * pixels on the last page. openLoginActivity stores isFirstIn false and the current version code
 * in user_info, so later launches skip the guide until the version code changes.
 */
package com.syrovan.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.syrovan.device.DeviceManager;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

import java.util.ArrayList;
import java.util.List;

public class LauchActivity extends HMActivity implements View.OnTouchListener {

	private ImageView launchImage = null;
	private ImageView dotImage = null;
	private ViewPager guidePager = null;
	private LaunchPagerAdapter guideAdapter = null;
	private List guidePages = null;
    /**
     * X position, in pixels, of the last ACTION_DOWN on the guide pager; each move event is
     * measured against it.
     */
    private int touchStartX = 0;
    /**
     * Index of the guide page now shown, set by showGuidePage; onTouch compares it with the last
     * index.
     */
    private int currentPage = 0;
    /**
     * Package version code, left at 0 if the lookup fails; it is compared with and written to the
     * stored versionCode.
     */
    private int versionCode = 0;
    
    /**
     * The flags are committed before LoginActivity starts. finish() then removes the launch
     * screen, so pressing back from the login screen does not return here.
     */
    final void openLoginActivity(boolean autoLogin) {
    	SharedPreferences setting = getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = setting.edit();
    	editor.putBoolean("isFirstIn", false);
    	editor.putInt("versionCode", versionCode);
    	editor.commit();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("autologin", autoLogin);
        startActivity(intent);
        finish();	
    }	

    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_lauch);        
        launchImage = (ImageView) findViewById(R.id.main_launch);        
        dotImage = (ImageView) findViewById(R.id.main_dot);
        guidePager = (ViewPager) findViewById(R.id.main_ad);
        try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DeviceManager.getInstance().init();				
		// the launch picture shows until LaunchHandler goes on
		handlers.viewHandler.sendEmptyMessage(1000);
    }    

	// first run or a new version: the guide pages; else the login screen, logging in by itself
	// when an account is remembered and the app was not left from the login screen
	final void showGuideOrLogin() {
		SharedPreferences setting = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Example: a stored versionCode of 5 with a current code of 6 shows the guide again, even
		// though isFirstIn is already false.
		if (setting.getBoolean("isFirstIn", true) || setting.getInt("versionCode", 0) != versionCode) {
			guidePages = new ArrayList();
			int[] guides = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
			for (int i = 0; i < guides.length; i++) {
				ImageView page = new ImageView(this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(guides[i]);
				guidePages.add(page);
			}
			guideAdapter = new LaunchPagerAdapter(this, guidePages);
			guidePager.setAdapter(guideAdapter);
			guidePager.setOnTouchListener(this);
			guidePager.setVisibility(View.VISIBLE);
			dotImage.setVisibility(View.VISIBLE);
			launchImage.setVisibility(View.GONE);
		} else {
			openLoginActivity(!setting.getString("user1", "").equals("") && !setting.getBoolean("isAppExit", false));
		}
	}

	/**
	 * Only pages 0 to 2 are valid; any other index throws on the dots array.
	 */
	final void showGuidePage(int page) {
		int[] dots = {R.drawable.login_ad_1, R.drawable.login_ad_2, R.drawable.login_ad_3};
		currentPage = page;
		dotImage.setImageResource(dots[page]);
	}
    
    @Override
    protected void onPause() {    	
    	super.onPause();    	
    }    

    @Override
    protected void onResume() {
    	super.onResume();
    }

	@Override
	public final void initHandlers() {
		// Device callbacks are routed to LaunchCallback, and view messages to LaunchHandler.
		handlers.deviceHandler = new LaunchCallback(this);
		handlers.viewHandler = new LaunchHandler(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {								
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:				
				touchStartX = (int) event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// a swipe to the left on the last page leaves the launch screen
				if (touchStartX - event.getX() > 60.0F && currentPage == guidePages.size() - 1 && !isFinishing()) {
					// Once this call finishes the activity, isFinishing() is true, so later MOVE
					// events from the same swipe do not open the login screen again.
					openLoginActivity(false);
				}
				break;
		}
		// Returning false lets the ViewPager still handle the touch, so normal paging keeps
		// working.
		return false;
	}
    
}
