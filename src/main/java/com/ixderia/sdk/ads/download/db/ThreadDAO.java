package com.ixderia.sdk.ads.download.db;

import com.ixderia.sdk.ads.download.entities.ThreadInfo;

import java.util.List;

/**
 * 数据库的操作方法
 */

public interface ThreadDAO {
	//插入线程信息
	public void insertThread(ThreadInfo threadInfo);
	
	//删除线程信息
	public void deleteThread(String url, int thread_id);

	//更新线程信息
	public void updateThread(String url, int thread_id, int finished,int length);
	
	//查询文件的线程信息
	public List<ThreadInfo> getThreads(String url);
	
	//判断线程信息是否存在
	public boolean isExists(String url, int thread_id);

}
