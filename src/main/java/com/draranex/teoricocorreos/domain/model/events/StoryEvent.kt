/*
 * Row kinds of a test screen: an ad, a question with its chosen answer (-1 until answered), or the
 * final score.
 */
package com.draranex.teoricocorreos.domain.model.events

import com.draranex.teoricocorreos.domain.model.Question
import com.google.android.gms.ads.AdView

interface StoryEvent

class AdEvent(val adView: AdView) : StoryEvent

class QuestionEvent(val question: Question, var answer: Int = -1) : StoryEvent

class ResultEvent(val right: Int, val total: Int) : StoryEvent
