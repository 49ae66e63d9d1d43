/*
 * Returns a new ShareModel on every call, filled with fixed share text, title and link and an
 * empty image URL.
 */
package com.lw.a59wrong_t.utils;

/** 设置分享的默认数据内容*/
public class ShareText {
    public static ShareModel sharetext(){
        //分享的文本内容
        String text = "这是我的分享测试数据！我只是来酱油的！请不要在意 好不好？？？？？";
        //分享的图片路径
        String imageurl = "";
        //分享的标题
        String title = "aaaaaaaa";
        //点击链接
        String url  = "www.share-sample.example";
        ShareModel model = new ShareModel();
        model.setImageUrl(imageurl);
        model.setText(text);
        model.setTitle(title);
        model.setUrl(url);
        return model;
    }
}
