package com.easemob.helpdeskdemo.ui;

import com.easemob.easeuix.ui.EaseChatFragmentX;

/**
 * The chat with the customer-service agent, as the EaseUI chat fragment shows it.
 */
public class ChatFragment extends EaseChatFragmentX {
}
