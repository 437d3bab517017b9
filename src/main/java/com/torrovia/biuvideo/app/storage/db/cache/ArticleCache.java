/*
 * Caches article lists per tab as JSON files inside an "article_cache" folder of the app cache
 * directory. There is one file per tab, named "list_" plus the tab id, so tab 3 uses "list_3".
 */
package com.torrovia.biuvideo.app.storage.db.cache;

import com.torrovia.biuvideo.app.storage.db.model.Article;
import com.torrovia.biuvideo.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

/**
 * 文件缓存
 */
public class ArticleCache {

    /**
     * 文件缓存
     */
    private File cacheFile() {
        return new File(FileUtils.getCacheDir(), "article_cache");
    }

    /**
     * 从文件中读取 Article 信息
     */
    public List<Article> loadList(int tabId) {
        List<Article> articles = null;
        byte[] bytes = FileUtils.readBytes(cacheFile(), "list_" + tabId);
        // No bytes means nothing is cached for this tab, and the method returns null rather than
        // an empty list.
        if (bytes != null) {
            String data = new String(bytes);
            Gson gson = new Gson();
            articles = gson.fromJson(data, new TypeToken<List<Article>>() {
            }.getType());
        }
        return articles;
    }

    /**
     * 将 Article  列表保存到文件中
     */
    public void saveList(List<Article> list, int tabId) {
        // Null or empty lists are skipped, so an earlier cached list for the tab stays on disk.
        if (list == null || list.isEmpty()) {
            return;
        }

        Gson gson = new Gson();
        String json = gson.toJson(list);
        FileUtils.saveBytes(json.getBytes(), cacheFile(), "list_" + tabId);
    }

}
