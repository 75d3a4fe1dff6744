package com.torrafen.views.activities

/**
 * The feedback and privacy-policy pages of the More tab: the web page named by the
 * WEB_ACTIVITY_URL extra, shown the way NewPreviewActivity shows it.
 */
class FormSubmitActivity : NewPreviewActivity()
