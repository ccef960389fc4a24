/*
 * Game activity hosting a GLSurfaceView drawn by GameRenderer. Each lifecycle call and each
 * activity result is forwarded to DDPurchase. onCreate starts LorlalinServiceWithNet when the
 * service_type meta-data is 1, and LorlalinGameService otherwise. The last created instance is
 * kept in ddActivity for the static openWebBrowser.
 */
package lorlalin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Process;

import lorlalin.exts.DDPurchase;
import nativegame.GameRenderer;

public class LorlalinActivity extends Activity {
	public static LorlalinActivity ddActivity;
	public GLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so static helpers such as openWebBrowser can use it; until some instance's
		// onCreate runs it is null.
		ddActivity = this;
		mGLSurfaceView = new GLSurfaceView(this);
		mGLSurfaceView.setRenderer(new GameRenderer());
		setContentView(mGLSurfaceView);
		DDPurchase.onActivityCreate(this);
		startService(new Intent(this, LorlalinAppInfo.isServiceType(1) ? LorlalinServiceWithNet.class : LorlalinGameService.class));
	}

	@Override
	protected void onStart() {
		super.onStart();
		DDPurchase.onActivityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GLSurfaceView has to be told of resume and pause to restart and stop its render thread.
		mGLSurfaceView.onResume();
		DDPurchase.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
		DDPurchase.onActivityPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DDPurchase.onActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		// DDPurchase is released before the platform's onDestroy runs.
		DDPurchase.onActivityDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DDPurchase.onActivityResult(this, requestCode, resultCode, data);
	}

	public static void openWebBrowser(String url) {
		ddActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void terminateProcess() {
		Process.killProcess(Process.myPid());
	}
}
