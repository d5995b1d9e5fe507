package com.zaltador.collect.info.impl;

/**
 * Report type taken by ZaltadorCollect; no caller fills it yet, so it carries no fields.
 */
public class NetWorkConsumeInfo {
}
