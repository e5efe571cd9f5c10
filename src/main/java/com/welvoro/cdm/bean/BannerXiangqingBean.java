package com.welvoro.cdm.bean;

/**
 * 轮播图详情：与协议内容同为标题和正文
 */
public class BannerXiangqingBean extends AgreementBean {
}
