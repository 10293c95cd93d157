/*
 * Game-side result callback, fed by PaymentJoy.InnerResult, which pads cbParam to four entries
 * with empty strings.
 */
package com.telrelix.PaymentSdkV2;

/**
 * 计费结果回调: result 1 成功, 2 失败, 4 取消, 其它为未知错误;
 * cbParam 至少四项: 计费点索引, 金额, 附加信息, 状态码.
 */
public interface PaymentCb {
	public void PaymentResult(int result, String[] cbParam);
}
