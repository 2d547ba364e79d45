/*
 * Lets ShadowManager hide every registered view through one hideAll call.
 */
package com.belviza.tvmall.shadow;

public interface Hideable {
	public void hide();
}
