/*
 * Queues head-portrait fetches on one lazily created daemon thread, so they run one at a time in
 * call order. Each task reports its start, then either progress with the image or a failure, all
 * posted to the Swing thread. fetch serves the scaled image from ImageUtil's cache, or downloads,
 * scales and stores it.
 */
package com.altarex.shop.client.agent;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Fetches employee head portraits one after another on a background thread, scales each to the
 * asked size and keeps it in ImageUtil's local cache, so the next ImageUtil.getImg finds it.
 */
public class GetAvatarImageAgent {

	/**
	 * Copy-on-write, so adding a listener during a notification is allowed.
	 */
	private final List<ImageAgentListener> listeners = new CopyOnWriteArrayList<ImageAgentListener>();
	private ExecutorService worker;

	public void addListener(ImageAgentListener listener) {
		listeners.add(listener);
	}

	/**
	 * @param taskId the id the listeners are told; the image id when null
	 * @param imageId the head portrait id
	 * @param mode kept for the callers; every mode scales the image to width by height
	 */
	public synchronized void startFetchImage(String taskId, final String imageId, final int width, final int height, int mode) {
		final String id = taskId != null ? taskId : imageId;
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "GetAvatarImageAgent");
				t.setDaemon(true);
				return t;
			});
		}
		worker.execute(new Runnable() {
			public void run() {
				// Posted before the fetch, so listeners see the start ahead of this task's
				// outcome.
				SwingUtilities.invokeLater(() -> {
					for (ImageAgentListener lis : listeners) {
						lis.onImageFetchStart(id);
					}
				});
				try {
					final BufferedImage img = fetch(imageId, width, height);
					SwingUtilities.invokeLater(() -> {
						for (ImageAgentListener lis : listeners) {
							// Always one of one, because the download is not tracked in parts.
							lis.onImageFetchProgress(id, 1, 1);
							lis.onImageFetched(img, id);
						}
					});
				} catch (HttpRPCException ex) {
					fireFailed(id, ex.getCode(), ex.getMessage());
				} catch (Exception ex) {
					ex.printStackTrace();
					fireFailed(id, HttpRPCException.UNKNOWN_ERROR, ex.getMessage());
				}
			}
		});
	}

	private BufferedImage fetch(String imageId, int width, int height) throws Exception {
		// An empty image id yields a null image, which listeners receive as a success, not a
		// failure.
		if (StringUtil.isEmpty(imageId)) {
			return null;
		}
		BufferedImage cached = ImageUtil.getImg(imageId, width, height);
		if (cached != null) {
			return cached;
		}
		UploadOrDownloadAttachmentService service = HttpRPC.getService(UploadOrDownloadAttachmentService.class, ClientContext.getJk2cloudServerRPCURL());
		// With no company info or an empty company id, an empty string is sent.
		String companyId = ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
		BufferedImage src;
		// A null stream gives a null source; try-with-resources skips closing a null resource.
		try (InputStream is = service.downloadFillImageEmployeeHeadPortrait(imageId, companyId)) {
			src = is == null ? null : ImageIO.read(is);
		}
		if (src == null) {
			return null;
		}
		// The source is stretched to exactly width by height whatever its shape, e.g. 200x100
		// drawn at 48x48; a zero or negative size throws here and is reported as an unknown error.
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, width, height, null);
		g.dispose();
		// Stored under the scaled size, so a later call with the same id and size returns at the
		// cache check above.
		ImageUtil.saveImg(img, imageId, width, height);
		return img;
	}

	private void fireFailed(final String id, final int code, final String message) {
		SwingUtilities.invokeLater(() -> {
			for (ImageAgentListener lis : listeners) {
				lis.onImageFetchFailed(id, code, message);
			}
		});
	}
}
