/*
 * Indexes subjects from the cached home page by id and tracks the current subject and grid item,
 * serving the current subject's items as a GridSource. The index is built once, in the constructor
 * run by the first getInstance call, so a home page cached later is not picked up. A subject must
 * be chosen through selectSubject or setCurrentSubject before getItems is called, or getItems
 * throws.
 */
package com.belviza.tvmall.manager;

import com.belviza.gridbuilder.entity.GridItem;
import com.belviza.log.Logger;
import com.belviza.tvmall.engine.cache.CacheManager;
import com.belviza.tvmall.entity.HomeCategory;
import com.belviza.tvmall.entity.HomePage;
import com.belviza.tvmall.entity.Subject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicManager implements GridSource{
    private static TopicManager instance;
    private GridItem currentItem;
    private Map<String, Subject> subjectsById;
    private Subject currentSubject;

    private TopicManager()
    {
        loadSubjects();
    }

    public static TopicManager getInstance()
    {
        if (instance == null)
            synchronized (TopicManager.class)
            {
                if (instance == null)
                    instance = new TopicManager();
            }

        return instance;
    }

    private void loadSubjects()
    {
        HomePage homePage = CacheManager.getInstance().getHomePage();
        // If no home page is cached yet, subjectsById stays null and every later selectSubject
        // call returns false.
        if (homePage == null)
        {
            Logger.debug("TopicManager", "homepage is null");
            return ;
        }

        if (subjectsById == null)
        {
            subjectsById = new HashMap<String, Subject>();
        }

        List<HomeCategory> category = homePage.getCategory();
        if (category != null)
        {
            for(HomeCategory hc : category)
            {
                if (hc == null)
                    continue;

                List<GridItem> items = hc.getItems();
                if (items != null)
                {
                    for(GridItem item : items)
                    {
                        // type 3 marks a subject item
                        if (item.getType() == 3)
                        {
                            Subject subject = item.getSubject();
                            if (subject != null) {
                                // Keyed by subject id, so a later item with the same id replaces
                                // the earlier subject.
                                subjectsById.put(subject.getId(), subject);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<GridItem> getItems(GridItem excludeItem)
    {
        // excludeItem is ignored; the whole item list of the current subject is returned.
        if (currentSubject == null)
            throw new RuntimeException("CurrentSubject is null");

        return currentSubject.getItems();
    }

    public void setCurrentSubject(Subject subject)
    {
        currentSubject = subject;
    }

    public boolean selectSubject(String subjectId)
    {
        boolean ret = false;
        // Copes with the map still being null when the home page was missing at construction. An
        // unknown id leaves the current subject unchanged.
        Subject subject = subjectsById == null ? null : subjectsById.get(subjectId);
        if (subject == null)
        {
            Logger.debug("TopicManager", "Subject is null");
        }
        else
        {
            currentSubject = subject;
            ret = true;
        }
        return ret;
    }

    @Override
    public GridItem getCurrent()
    {
        return currentItem;
    }

    @Override
    public void setCurrent(GridItem item)
    {
        // The current grid item is kept apart from the current subject; changing one does not
        // reset the other.
        currentItem = item;
    }

    public Subject getCurrentSubject()
    {
        return currentSubject;
    }
}
