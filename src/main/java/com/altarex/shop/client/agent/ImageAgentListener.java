package com.altarex.shop.client.agent;

import java.awt.image.BufferedImage;

/**
 * Told of each image fetch of GetAvatarImageAgent on the Swing thread. The id is the task id given
 * to startFetchImage, or the image id when no task id was given.
 */
public interface ImageAgentListener {

	void onImageFetchStart(String id);

	void onImageFetchProgress(String id, int cur, int total);

	/** The image is null when there is no image under the id. */
	void onImageFetched(BufferedImage bi, String id);

	void onImageFetchFailed(String id, int code, String message);
}
