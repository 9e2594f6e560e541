/*
 * Callbacks a fragment implements to give its request URL and bind its adapter.
 */
package cn.lorvaria.mistyworldbox.interfac;

public interface BaseFragmentInteface {
	/**
	 * 设置请求的url
	 *
	 */
	public String setDataurl();

	/**
	 * 设置适配器 这里不要添加监听事件
	 */
	public void setAdapter();


}
