/*
 * Builds and runs a shop menu for one item category, buys or uses the selected item, and paints
 * two currency balances on top of the menu. reset stores the category, drops every widget and
 * calls onAction with event 0, which rebuilds the whole menu for the item now selected. The Menu
 * is given this screen, and its close entry and action button carry KIND_CLOSE and KIND_USE. A
 * purchase checks room or funds, charges the wallet, then updates a plot, the house storage or a
 * schedule, and sets finished. The id list is static, so every instance shares it and each rebuild
 * replaces it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import phone.Midlet;

public final class ShopScreen extends Entity implements Updatable
{
  /**
   * Picks the item list, the icons and the buy or use rules: 0 and 1 are stocked items, 2 goes to
   * house storage, 3 is a scheduled item, and the rest unlock plots.
   */
  private int category;
  /**
   * Ids of the current category's items, refilled from categoryItems on every rebuild and indexed
   * by the list's selection.
   */
  private static int[] itemIds;
  
  
  /**
   * Events passed to onAction: 0 rebuilds the menu, 1 buys or uses the selected item, and 2 closes
   * the screen.
   */
  private static int KIND_NONE = 0;  
  private static int KIND_USE = 1;  
  private static int KIND_CLOSE = 2;
  
  /**
   * Menu widgets, all built by onAction event 0 and cleared by reset.
   */
  private Menu menu;
  private Label titleLabel;  
  private ItemSelector itemList;
  /**
   * The chosen index is read back from itemList before each rebuild, so a rebuilt menu keeps the
   * selection; reset sets it back to 0.
   */
  private int selectedIndex;
  private HintField hintField;
  private Label statusLabel;
  private Label priceLabel;
  private TextButton actionButton;
  
  /**
   * Rendered balance texts and the amounts they were built from; paint rebuilds a text only when
   * its amount changes or the text is still null.
   */
  private Message coinsText;
  private int cachedCoins;
  private Message goldText;
  private int cachedGold;  

    
  /**
   * Must run before update or paint, since both use menu without a null check. Clearing itemList
   * first makes the rebuild start from index 0 rather than from the old list's selection.
   */
  public final void reset(final int category)
  {
    this.category = category;
    
    menu = null;    
    titleLabel = null;
    itemList = null;    
    selectedIndex = 0;
    hintField = null;
    statusLabel = null;
    priceLabel = null;
    actionButton = null;
    
    onAction(null, KIND_NONE);
    super.enterState(0);
  }
  
  
  /**
   * Event 0 fills itemIds and itemList together. KIND_USE reads both, so it needs a menu that
   * event 0 has already built.
   */
  public final void onAction(final Object source, final int event)
  {
    int itemId;
    int plotId;
    Plot plot;
    int count;
    Message titleText;
    
    if (event == 0)
    {
      // An empty array here makes the index below throw ArrayIndexOutOfBoundsException.
      itemIds = (int[]) GameConstants.categoryItems.get(category);
      
      // Plot 30 supplies the stock counts for every category; category 3 also reads its schedule.
      plot = Game.scene.findObject(30);
      // On the first build itemList is null, so selectedIndex keeps its value from reset.
      if (itemList != null)
        selectedIndex = itemList.getCurrent();
        
      itemId = itemIds[selectedIndex];
      plotId = GameConstants.plotIds.plotOf(itemId);
      count = plot.count(itemId);
  
      titleText = new Message(GameConstants.itemNames.lookup(itemId));
      Message caption = new Message(GameConstants.itemDescriptions.lookup(itemId));
        
      // Widgets go in this order: close entry, title, item list, then, where shown, hint, status,
      // price and button.
      menu = new Menu(this, Message.fromText(GameConstants.categoryNames.lookup(category)));
      menu.add(Texts.closeLabel, 42, KIND_CLOSE);
    
      titleLabel = new Label(new Message(""), 0);
      titleLabel.text = titleText;
      menu.add(titleLabel);
      
      itemList = new ItemSelector(0);
      itemList.setCurrent(selectedIndex);
      // Categories 4, 6, 7 and 8 get an animated sprite for each known item id, each with its own
      // speed. Every other category uses the shared icons_shop.bin sprite, tagged with the
      // category.
      for (int i = 0; i < itemIds.length; ++i)
      {
        if (category == 4)
        {
          SpriteAnimation icon;
          
          if (itemIds[i] == 650)
          {
            // Each sprite gets its file name together with the data GameConstants.resources loads
            // under that same name.
            icon = new SpriteAnimation("ball.bin", (String) GameConstants.resources.load("ball.bin"));
            icon.setSpeed(8);
            itemList.addItem(icon, true);
          }
          else
          if (itemIds[i] == 651)
          {
            icon = new SpriteAnimation("bone.bin", (String) GameConstants.resources.load("bone.bin"));
            icon.setSpeed(7);
            itemList.addItem(icon, true);
          }
          else
          if (itemIds[i] == 652)
          {
            icon = new SpriteAnimation("duck.bin", (String) GameConstants.resources.load("duck.bin"));
            icon.setSpeed(7);
            itemList.addItem(icon, true);
          } 
        } 
        else
          if (category == 6)
          {
            SpriteAnimation icon;
            
            if (itemIds[i] == 550)
            {
              icon = new SpriteAnimation("tree.bin", (String) GameConstants.resources.load("tree.bin"));
              icon.setSpeed(5);
              itemList.addItem(icon, true);
            }
            else
            if (itemIds[i] == 551)
            {
              icon = new SpriteAnimation("green_lamp.bin", (String) GameConstants.resources.load("green_lamp.bin"));
              icon.setSpeed(1);
              itemList.addItem(icon, true);
            } 
            else
            if (itemIds[i] == 552)
            {
              icon = new SpriteAnimation("tv2.bin", (String) GameConstants.resources.load("tv2.bin"));
              icon.setSpeed(5);
              itemList.addItem(icon, true);
            }
            else
            if (itemIds[i] == 553)
            {
              icon = new SpriteAnimation("cupboard.bin", (String) GameConstants.resources.load("cupboard.bin"));
              icon.setSpeed(4);
              itemList.addItem(icon, true);
            }
            else
            if (itemIds[i] == 554)
            {
              icon = new SpriteAnimation("presents.bin", (String) GameConstants.resources.load("presents.bin"));
              icon.setSpeed(2);
              itemList.addItem(icon, true);
            }
            else
            if (itemIds[i] == 555)
            {
              icon = new SpriteAnimation("candle.bin", (String) GameConstants.resources.load("candle.bin"));
              icon.setSpeed(1);
              itemList.addItem(icon, true);
            }
            else 
            if (itemIds[i] == 556)        
            {
              icon = new SpriteAnimation("shapka.bin", (String) GameConstants.resources.load("shapka.bin"));
              icon.setSpeed(0);
              itemList.addItem(icon, true);             
            } 
          }
          else
            if (category == 7)
            {
              SpriteAnimation icon;
              
              if (itemIds[i] == 600)
              {
                icon = new SpriteAnimation("awning.bin", (String) GameConstants.resources.load("awning.bin"));
                icon.setSpeed(2);
                itemList.addItem(icon, true);
              }
              else
              if (itemIds[i] == 601)
              {
                icon = new SpriteAnimation("statue.bin", (String) GameConstants.resources.load("statue.bin"));
                icon.setSpeed(4);
                itemList.addItem(icon, true);
              }
              else
              if (itemIds[i] == 602)
              {
                icon = new SpriteAnimation("sport.bin", (String) GameConstants.resources.load("sport.bin"));
                icon.setSpeed(4);
                itemList.addItem(icon, true);
              }
              else
              if (itemIds[i] == 604)
              {
                // Ids 602, 604 and 603 share sport.bin and differ only in speed: 4, 6 and 5.
                icon = new SpriteAnimation("sport.bin", (String) GameConstants.resources.load("sport.bin"));
                icon.setSpeed(6);
                itemList.addItem(icon, true);
              }
              else
              if (itemIds[i] == 605)
              {
                icon = new SpriteAnimation("fountain.bin", (String) GameConstants.resources.load("fountain.bin"));
                icon.setSpeed(4);
                itemList.addItem(icon, true);
              }
              else
              if (itemIds[i] == 603)
              {
                icon = new SpriteAnimation("sport.bin", (String) GameConstants.resources.load("sport.bin"));
                icon.setSpeed(5);
                itemList.addItem(icon, true);
              }
            }    
            else
              if (category == 8)
              {
                SpriteAnimation icon;
                
                if (itemIds[i] == 700)
                {
                  icon = new SpriteAnimation("dragon.bin", (String) GameConstants.resources.load("dragon.bin"));
                  icon.setSpeed(7);
                  itemList.addItem(icon, true);
                } 
                else
                if (itemIds[i] == 701)  
                {
                  icon = new SpriteAnimation("cat.bin", (String) GameConstants.resources.load("cat.bin"));
                  icon.setSpeed(7);
                  itemList.addItem(icon, true);
                }
              }          
              else
              {
                // Here every item gets the same icon file, tagged with the category instead of an
                // item id.
                SpriteAnimation icon = new SpriteAnimation("icons_shop.bin", (String) GameConstants.resources.load("icons_shop.bin"));  
                icon.category = category;
                itemList.addItem(icon, true);               
              }
      }
      menu.add(itemList);
      
      // Only non-animated categories show the item description.
      if ( (category != 4)
        && (category != 6) 
        && (category != 7) 
        && (category != 8) )
      {
        hintField = new HintField(new Message(""), 2, 1);
        hintField.setText(caption);
        menu.add(hintField);
      }
      
      // costs[0] is a price in currency 2 and costs[1] a price in currency 0; a price of 0 or less
      // is left blank. For example, costs of {0, 50} give the label, a colon, an empty slot, a
      // space and 50 formatted for currency 0.
      int[] costs = (int[]) GameConstants.itemCosts.get(itemId);
      
      statusLabel = new Label(new Message(""), 0);
      priceLabel = new Label(new Message(""), 0);
      
      Message detail = new Message("", "currency.bin"); 
      detail.append(Message.fromText(GameConstants.priceLabel));
      detail.appendText(": ");
      detail.appendText( (costs[0] > 0 ? Wallet.getInstance().formatAmount(costs[0], 2) : "")
                   + " "
                   + (costs[1] > 0 ? Wallet.getInstance().formatAmount(costs[1], 0) : "") );
      
      // The button is always built but joins the menu only when showButton ends true.
      actionButton = new TextButton(new Message(""), new Message(""), KIND_USE);
      
      // tells whether the action button goes into the menu
      boolean showButton = false;
      // Categories 0 and 1 always show the button. Item 100 gets no count line.
      if ( (category == 0) || (category == 1) )
      {
        menu.add(statusLabel);
        
        if (itemId != 100)
        {
          Message s = new Message();
          s.append(Message.fromText(GameConstants.countLabel));
          s.appendText(": ");
          s.appendText(Integer.toString(count));
          statusLabel.text = s;
        }
        
        // With no stock left, and the item not 100, the button takes the buy label;
        // otherwise it takes the use label.
        final Message text = ( (count <= 0) && (itemId != 100) )
                             ? Message.fromText(GameConstants.buyLabel)
                             : Message.fromText(GameConstants.useLabel);
        actionButton.setText(text);
        actionButton.setDetail(text);
        showButton = true;
      }
      else
      if (category == 2)
      {
        // Category 2 items can be bought again and again, so the buy button shows with no
        // ownership check.
        menu.add(statusLabel);
        
        final Message text = Message.fromText(GameConstants.buyLabel);
        actionButton.setText(text);
        actionButton.setDetail(text);
        showButton = true;
      }
      else
      if (category == 3)
      {
        menu.add(statusLabel);
        
        boolean scheduled = false;
        // The loop keeps running after a match; scheduled only records whether any entry equals
        // itemId.
        for (int i = 0; i < plot.schedule.size; i++)
        {
          if (plot.schedule.ids()[i] == itemId)
            scheduled = true;
        }
        // A scheduled item shows the days left and the owned text in place of the price, and it
        // gets no button.
        if (scheduled)
        {
          Message s = new Message();
          s.append(Message.fromText(GameConstants.daysLeftLabel));
          s.appendText(": ");
          // whole days left out of seven
          final long remaining = 604800000L - plot.schedule.elapsed(itemId);            
          // Integer division truncates: after 2.5 days elapsed, 604800000 - 216000000 = 388800000
          // ms, which gives 4 days.
          s.appendText(Integer.toString((int) (remaining / 86400000L)));
          statusLabel.text = s;
          
          s = new Message();
          s.append(Message.fromText(GameConstants.ownedLabel));
          detail = s; 
        }
        else
        {
          final Message text = Message.fromText(GameConstants.buyLabel);
          actionButton.setText(text);
          actionButton.setDetail(text);
          showButton = true;
        }
      }
      else
      {
        // Other categories map the item to a plot through plotIds. An unlocked plot counts as
        // owned, so it shows the owned text and no button.
        plot = Game.scene.findObject(plotId);
        if (plot == null)
          plot = Game.scene.findObject(plotId);
        
        if (plot.unlocked)
        {
          Message s = new Message();
          s.append(Message.fromText(GameConstants.ownedLabel));
          detail = s;
          showButton = false;
        }
        else
        {
          Message text = Message.fromText(GameConstants.buyLabel);
          actionButton.setText(text);
          actionButton.setDetail(text);
          showButton = true;
        }
      }
       
      // Item 100 shows no price or owned line.
      if (itemId != 100)
      {
        priceLabel.text = detail;
        menu.add(priceLabel);
      }
      
      if (showButton)
      {
        menu.add(actionButton);
      }
      
      // Laid out once, after the last widget is added.
      menu.layout();
    }
    else
    if (event == KIND_USE)
    {
      // The selection is read from itemList when the event arrives.
      plot = Game.scene.findObject(30);
      
      itemId = itemIds[itemList.getCurrent()];
      count = plot.count(itemId);
      int[] costs = (int[]) GameConstants.itemCosts.get(itemId);
      
      // The currency-2 cost wins if it is positive: {20, 50} charges 20 in currency 2, and {0, 50}
      // charges 50 in currency 0.
      final int price = costs[0] > 0 ? costs[0] : costs[1];
      final int currencyId = costs[0] > 0 ? 2 : 0;
      
      // units is passed to plot.use only on the buy-then-use path of categories 0 and 1.
      int units = GameConstants.feedAmounts.lookup(itemId);
      
      if ( (category != 0) && (category != 1) )
      {
        if (category == 2)
        {
          // no room left for another item
          if (Game.house.storage.size == 10000)
            Game.messages.post(new Message(GameConstants.storageFullText));
          else
          if (!Wallet.getInstance().canAfford(price, currencyId))
            Wallet.getInstance().requestPurchase(price, currencyId);
          else
          {
            // Deducts by adding the negative price, then stores a new entry. When the player
            // cannot pay, only a purchase request is made and the screen stays open.
            Wallet.getInstance().add(-price, currencyId);
            Game.house.storage.add(new ItemEntry(itemId));
            Game.onItemUsed(GameConstants.messageText);
            finished = true;
          }
        }
        else
        if (category == 3)
        {
          // A nonzero count closes the screen without any charge.
          if (count != 0)
            finished = true;
          else
          if (!Wallet.getInstance().canAfford(price, currencyId))
            Wallet.getInstance().requestPurchase(price, currencyId);
          else
          {
            Wallet.getInstance().add(-price, currencyId);
            // Adds the item to plot 30's schedule with 0, so the next rebuild shows it as
            // scheduled.
            plot.schedule.add(itemId, 0);
            Game.onItemUsed(GameConstants.messageText);
            finished = true;
          }
        }
        else
        {
          // Here the id comes from selectedIndex as set at the last rebuild, and the plot comes
          // from plotIds.
          itemId = itemIds[selectedIndex];
          plotId = GameConstants.plotIds.plotOf(itemId);
          Plot itemPlot = Game.scene.findObject(plotId);
          if (itemPlot == null)
            itemPlot = Game.scene.findObject(plotId);
          
          boolean allow;
          if ( (category != 0)
             && (category != 1)
             && (category != 2)
             && (category != 3) )
          {
            allow = !itemPlot.unlocked;
          }
          else
            allow = count <= 0;
            
          if (allow)
          {
            if (Wallet.getInstance().canAfford(price, currencyId))
            {           
              Wallet.getInstance().add(-price, currencyId);
              // Buying unlocks the plot and zeroes its timer. Type 11 also unlocks plot 52, and
              // type 54 also unlocks plot 55.
              itemPlot.unlocked = true;
              itemPlot.setTimer(0L);
              
              if (itemPlot.type == 11)
              {
                Plot parrots = Game.scene.findObject(52);
                parrots.unlocked = true;
              }
              if (itemPlot.type == 54)
              {
                Plot kennel = Game.scene.findObject(55);
                kennel.unlocked = true;
              }
              
              if (itemPlot.type == 18)
              {
                itemPlot.timer = 0L;
              }
              
              // In category 6 the intro hint is armed while showIntroHint is set. The first
              // category 8 purchase on a first visit clears firstVisit and posts the unlocked
              // message.
              if ( (Game.scene.showIntroHint) && (!Game.scene.introHintPending) && (category == 6) )
                Game.scene.introHintPending = true;
              if ( (Game.scene.firstVisit) && (category == 8) )
              {
                Game.scene.firstVisit = false;
                Game.messages.post(new Message(GameConstants.unlockedMessage));
              }
                
              Game.onItemUsed(itemPlot.effect);
              finished = true;
            }
            else
              Wallet.getInstance().requestPurchase(price, currencyId); 
          }
          else
          {
            // An already unlocked plot closes the screen without a charge.
            finished = true;
          }
        }
      }
      else
      if (count != 0)
      {
        // With stock left the item is used without a charge. Its id goes into bonusA for category
        // 0 or bonusB for category 1, and it is then used with -1 units.
        final int foodId = itemId;
        
        if (category == 0)
          plot.bonusA = foodId;
        else if (category == 1)
          plot.bonusB = foodId;
          
        plot.use(foodId, -1, false);
        
        // Each hint is posted once, since its pending flag is cleared; the food hint belongs to
        // category 1 and the water hint to category 0.
        if ( (Game.scene.foodHintPending) && (category == 1) )
        {
          Game.scene.foodHintPending = false;
          Game.messages.post(new Message(GameConstants.foodHint));
        }
        if ( (Game.scene.waterHintPending) && (category == 0) )
        {
          Game.scene.waterHintPending = false;
          Game.messages.post(new Message(GameConstants.waterHint));
        }
        finished = true;
      }
      else
      if (!Wallet.getInstance().canAfford(price, currencyId))
        Wallet.getInstance().requestPurchase(price, currencyId);
      else
      {         
        // Charges the price, passes units to use, then runs the use handling again with the
        // updated stock.
        Wallet.getInstance().add(-price, currencyId);
        plot.use(itemId, units, false);
        onAction(null, KIND_USE);
        Game.onItemUsed(GameConstants.messageText);              
        finished = true;
      }
      // Runs after every KIND_USE outcome, paid or not.
      Midlet.refresh();
    }
    else
    if (event == KIND_CLOSE)
    {
      // Closing only sets finished; money and stock stay as they are.
      finished = true;
    }
  }  
  protected final void update(final long tick)
  {
    // Needs the menu that reset built.
    menu.tick(tick);
  }
  
  protected final void paint(final Graphics g)
  {
    menu.paint(g);
    
    // Currency 2 is drawn 16 pixels from the left edge and currency 0 right-aligned, both at y 0.
    final int coins = Wallet.getInstance().amount(2);
    if ( (cachedCoins != coins) || (coinsText == null) )
    {
      cachedCoins = coins;
      String coinsStr = Wallet.getInstance().formatAmount(coins, 2);
      
      coinsText = new Message(coinsStr, "currency.bin");
    }
     
    int x = 16;
    coinsText.paint(g, x, 0, 1);   
    final int bills = Wallet.getInstance().amount(0);
    if ( (cachedGold != bills) || (goldText == null) )
    {
      cachedGold = bills;
      String billsStr = Wallet.getInstance().formatAmount(bills, 0);
      
      goldText = new Message(billsStr, "currency.bin");
    }
    // For a width of 240 and a text 40 wide, x = 240 - 1 - 16 - 40 = 183.
    x = Level.bounds.width - 1 - 16 - goldText.width(0);     
    goldText.paint(g, x, 0, 1);
  }
}
