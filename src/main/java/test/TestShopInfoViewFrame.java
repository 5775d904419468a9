/*
 * Opens a fixed-size Swing window that previews a shop info page inside a phone-style panel. The
 * constructor builds a CompanyInfo holding only a shop name, turns it into HTML with
 * convertShopInfoHtml, and passes that text to the panel's setContent. The HTML template is read
 * once from the classpath into a static cache. Each later call works on a copy of that text and
 * fills the placeholders from the given info.
 */
package test;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.shop.client.ui.wechat.PhoneViewPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;

public class TestShopInfoViewFrame extends JFrame {
	private PhoneViewPanel webViewPanel = null;

	public TestShopInfoViewFrame() {
		initComponents();
		this.webViewPanel = new PhoneViewPanel();
		add(this.webViewPanel, BorderLayout.CENTER);

		CompanyInfo info = new CompanyInfo();
		info.setShopName("测试测试");
		String path = convertShopInfoHtml(info);
		this.webViewPanel.setContent(path);
	}

	private void initComponents() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(0, 0, 418, 347);
	}

	public static void main(String[] args) {
		// The look and feel is applied before any component exists, so the frame built below picks
		// it up.
		NazcaLAFTool.applyNazcaLAF();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				final TestShopInfoViewFrame t = new TestShopInfoViewFrame();

				t.setVisible(true);
			}
		});
	}

	/**
	 * Null means the template is not loaded yet, or the last load failed; either way the next call
	 * reads it again.
	 */
	private static String shopInfoHtml = null;

	public static String convertShopInfoHtml(CompanyInfo info) {
		if (shopInfoHtml == null) {
			shopInfoHtml = "";
			InputStream fileStream = null;
			BufferedReader br = null;
			try {
				String tempStr = "";
				fileStream = TestShopInfoViewFrame.class.getResourceAsStream("/com/altarex/shop/client/ui/html/shop_info.html");
				br = new BufferedReader(new InputStreamReader(fileStream, "UTF-8"));
				// Lines are joined with no separator, so the template must not rely on its line
				// breaks.
				while ((tempStr = br.readLine()) != null) {
					shopInfoHtml += tempStr;
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Resetting to null drops any partly read text so it is never cached.
				shopInfoHtml = null;
				return null;
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String str = shopInfoHtml;

		str = str.replace("PREVIEW_SHOP_HEADER_IMG_URL",
				TestShopInfoViewFrame.class
				.getResource("/com/altarex/shop/client/ui/res/guidepage-image-06.png").toString());
		if (StringUtil.isEmpty(info.getLogoImg4Wx())) {
			str = str.replace("PREVIEW_SHOP_LOGO_IMG_URL",
					TestShopInfoViewFrame.class
							.getResource("/com/altarex/shop/client/ui/html/img/default-icon.png").toString());
		} else {
			str = str.replace("PREVIEW_SHOP_LOGO_IMG_URL", "file:///" + info.getLogoImg4Wx());
		}

		str = str.replace("PREVIEW_SHOP_NAME", info.getShopName());

		if (StringUtil.isEmpty(info.getIntroduction())) {
			str = str.replace("PREVIEW_SHOP_INTRO", "");
		} else {
			str = str.replace("PREVIEW_SHOP_INTRO", info.getIntroduction());
		}

		// Each *_STYLE placeholder is replaced before its shorter name, which is a prefix of it;
		// with the order reversed, PREVIEW_SHOP_ADDRESS would also match inside
		// PREVIEW_SHOP_ADDRESS_STYLE and leave a stray "_STYLE" behind. "none" hides the row and
		// "table" shows it; when hidden, the value placeholder stays in the hidden markup.
		if (StringUtil.isEmpty(info.getDetailAdress())) {
			str = str.replace("PREVIEW_SHOP_ADDRESS_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_ADDRESS_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_ADDRESS", info.getDetailAdress());
		}

		if (StringUtil.isEmpty(info.getOpeningTime())) {
			str = str.replace("PREVIEW_SHOP_OPENING_TIME_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_OPENING_TIME_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_OPENING_TIME", info.getOpeningTime());
		}

		if (StringUtil.isEmpty(info.getTelephone())) {
			str = str.replace("PREVIEW_SHOP_TELEPHONE_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_TELEPHONE_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_TELEPHONE", info.getTelephone());
		}

		if (StringUtil.isEmpty(info.getContactsMobile4Wx())) {
			str = str.replace("PREVIEW_SHOP_CONTACTS_MOBILE4WX_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_CONTACTS_MOBILE4WX_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_CONTACTS_MOBILE4WX", info.getContactsMobile4Wx());
		}

		if (StringUtil.isEmpty(info.getQq())) {
			str = str.replace("PREVIEW_SHOP_QQ_STYLE", "none");
		} else {
			str = str.replace("PREVIEW_SHOP_QQ_STYLE", "table");
			str = str.replace("PREVIEW_SHOP_QQ", info.getQq());
		}

		return str;
	}
}
