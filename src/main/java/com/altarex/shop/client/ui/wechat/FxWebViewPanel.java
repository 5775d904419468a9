/*
 * Embeds a JavaFX WebView in a Swing panel through an NFXPanel. initWebView must be called first:
 * it queues scene and engine creation on the FX application thread and places the NFXPanel in the
 * center. setContent, lodeByUrl and reload each queue their work on the FX thread, and each does
 * nothing while webEngine is null.
 */
package com.altarex.shop.client.ui.wechat;

import com.mitavio.nfx.NFXPanel;

import java.awt.BorderLayout;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JPanel;

/**
 * 
 * @Description: fx 方式 嵌入 面板
 * @ClassName:    FxWebViewPanel 
 */
public class FxWebViewPanel extends JPanel {

	private NFXPanel nfxPane = null;
	
	/**
	 * Platform.runLater runs tasks in submission order, so a load queued after initWebView sees
	 * this engine, while one queued before it is skipped.
	 */
	private WebEngine webEngine = null;

	static {
		// Since Java 12 WebView loads through java.net.http, which fails while HttpRPC clears the
		// default CookieHandler; the older loader that this panel was written for stays in use.
		System.setProperty("com.sun.webkit.useHTTP2Loader", "false");
	}
	
	public FxWebViewPanel() {
		initComponents();
	}
	
	public void initWebView(){
		// A repeat call reuses the NFXPanel, but each call builds a new scene and engine.
		if(nfxPane == null){
			nfxPane = new NFXPanel();
		}
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				BorderPane borderPane = new BorderPane(); 
				Scene scene = new Scene(borderPane);
				nfxPane.setScene(scene);
				WebView webView = new WebView();
				webView.setContextMenuEnabled(false);
				webEngine = webView.getEngine();
				borderPane.setCenter(webView);
			}
		});
		
		// This part runs on the calling thread, right after the FX task is queued.
		removeAll();
		add(nfxPane, BorderLayout.CENTER);
		repaint();
	}
	
	public void setContent(final String content){
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				if(webEngine != null){
					webEngine.loadContent(content);
				}
			}
		});
	}
	
	/**
	 * 按地址加载页面; null 清空页面.
	 */
	public void lodeByUrl(final String url){
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				if(webEngine != null){
					if(url == null){
						// A null URL clears the page by loading empty content.
						webEngine.loadContent("");
					}else{
						webEngine.load(url);
					}
				}
			}
		});
	}
	
	public void reload(){
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				if(webEngine != null){
					webEngine.reload();
				}
			}
		});
	}
	
	private void initComponents() {

        setLayout(new BorderLayout());
    }
}
