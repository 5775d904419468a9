/*
 * Plays a bundled new-appointment notification sound through one JavaFX AudioClip that is loaded
 * when the class is initialised.
 */
package com.altarex.shop.client.util;

import javafx.scene.media.AudioClip;

public class MediaPlayerUtil {
	private static AudioClip ac = new AudioClip(MediaPlayerUtil.class
			.getResource("/com/altarex/shop/client/ui/res/media/newAppointmentNotify.wav").toExternalForm());

	public static void main(String[] args) {
		playNewAppointmentMedia();
	}

	/**
	 * 来新预约系统提示
	 */
	public static void playNewAppointmentMedia() {
		try {
			// Skipped while the clip is still playing, so repeated notifications do not overlap.
			if(!ac.isPlaying())
			ac.play();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
