package com.raldador.lib.exit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Process;
import android.util.Log;
import android.view.View;

/**
 * The exit screen: a plain placeholder (a dark background and a centred word). A tap finishes the
 * activity; exit() ends the process.
 */
public class GLibExitView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GLibExitView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(20, 40, 80));
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(32 * getResources().getDisplayMetrics().density);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawText("再见", getWidth() / 2f, getHeight() / 2f, paint);
	}

	// 视图没有启动其他任务，只结束进程
	public void exit() {
		Log.v("GLib", "GLibExitView exit");
		Process.killProcess(Process.myPid());
	}
}
