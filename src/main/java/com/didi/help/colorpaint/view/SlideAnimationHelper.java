/*
 * Slides a target view in or out along one edge using a 300 ms TranslateAnimation that keeps its
 * end state. visible records the last requested state and starts as true. setVisible therefore
 * animates only when the state changes, while direct calls to show or hide always animate. show
 * makes the view VISIBLE before sliding it in and attaches EnableAfterAnimation. hide slides it
 * out and attaches HideAfterAnimation.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class SlideAnimationHelper {

	private Context context;
	View target;

	// side the view slides in from: 1 top, 2 bottom, 3 left, 4 right
	private int direction;
	private float distance;
	private boolean visible;
	
	public SlideAnimationHelper(Context c, View target,int direction, float distance){
		this.target =target;
		this.direction=direction;
		this.distance=distance;
		this.bindContext(c);
	}

	private void bindContext(Context c){
		this.context=c;
		visible=true;
	}

	public void show(){

		target.setVisibility(View.VISIBLE);
		visible=true;
		// Clearing the running animation first lets a new slide start from the view's own position
		// rather than the end state kept by a previous slide.
		target.clearAnimation();
		
		TranslateAnimation translateAnim =null;
		
		if (direction==1) {
			// Arguments are fromX, toX, fromY, toY. With direction 1 and distance 120, the view
			// starts 120 px above its place and ends there.
			translateAnim =new TranslateAnimation(0,0,-distance,0);
		}else if (direction==2) {
			translateAnim =new TranslateAnimation(0,0,distance,0);
		}else if (direction==3) {
			translateAnim =new TranslateAnimation(-distance,0,0,0);
		}else if (direction==4) {
			translateAnim =new TranslateAnimation(distance,0,0,0);
		}
		
		translateAnim.setDuration(300);
		translateAnim.setFillAfter(true);
		target.startAnimation(translateAnim);
		translateAnim.setAnimationListener(new EnableAfterAnimation(this));

	}

	public void setVisible(boolean visible){
		if(visible){
			if(!this.visible)
				show();
		}else{
			if(this.visible)
				hide();
		}
	}

	public void hide(){
		target.clearAnimation();

		visible=false;
		TranslateAnimation translateAnim =null;
		
		if (direction==1) {
			// The reverse of show: the view starts in place and ends distance pixels toward its
			// edge. With direction 1 and distance 120, it ends 120 px above.
			translateAnim =new TranslateAnimation(0,0,0,-distance);
		}else if (direction==2) {
			translateAnim =new TranslateAnimation(0,0,0,distance);
		}else if (direction==3) {
			translateAnim =new TranslateAnimation(0,-distance,0,0);
		}else if (direction==4) {
			translateAnim =new TranslateAnimation(0,distance,0,0);
		}
		
		translateAnim.setAnimationListener(new HideAfterAnimation(this));
		translateAnim.setFillAfter(true);
		translateAnim.setDuration(300);
		target.startAnimation(translateAnim);
	}

}
