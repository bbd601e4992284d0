/*
 * Launch screen that decides whether the app goes on to Main. With an SD card present, it creates
 * the cache directory. With the network available too, it starts MapService and requests the
 * category names. If the returned categories are stored and the insert reports more than zero,
 * goMain opens Main and closes the splash. With no SD card it only shows an alert, and in any
 * other case the splash stays open.
 */
package com.melvotec.baoshan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvotec.baoshan.async.AsyncGetCategory;
import com.melvotec.baoshan.common.Commons;
import com.melvotec.baoshan.common.DataHandlerOfHashMapCallBack;
import com.melvotec.baoshan.common.ScreenManager;
import com.melvotec.baoshan.dao.DBAdapter;

import java.util.HashMap;
import java.util.List;

public class Splash extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        
        // 判断有无SDCARD
        if (Commons.sdcardIsAvailable()){
        	// 创建图片缓存目录
        	Commons.openOrCreateDirectory(this);
        	// 判断net是否可用。
			if (Commons.networkIsAvaiable(this)){
		        startService(new Intent(this,MapService.class));
		        
			   	// 获取更新各个分类的名称
				getCategoryInfo();
			}
        }
        else {
        	Commons.alert(this, this.getString(R.string.error_sd_notfound));
        }
        
        // Registered in every branch, including the one without an SD card.
        ScreenManager.getScreenManager().pushActivity(this);
        

    }
	
	/** 进入到主功能页 **/
	public void goMain(){
    	Intent i = new Intent(this, Main.class);
    	startActivity(i);
        // Finishing removes the splash so that Back from Main does not return to it.
        finish();
	}
	
	 
 	/** 获取更新各个分类的名称。
 	 * 
 	 */
	private void getCategoryInfo(){
		
		new AsyncGetCategory(Splash.this).doMethod(new DataHandlerOfHashMapCallBack() {
			
			// An empty category result does nothing, so the splash stays on screen.
			@Override
			public void handleEmptyData() {
			   }
			   
			@Override
			public void handleData(List<HashMap<String, String>> sources){
					// A result above zero from the insert counts as success and is the only way
					// this screen moves on to Main.
					if (DBAdapter.insertCategory(Splash.this, sources)>0){
						Commons.logDebug("Insert Success.");
						goMain();
					}
					else
						Commons.logDebug("Insert Fail.");
			   }
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
